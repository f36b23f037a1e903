/*
 * Serializable holder for an app name, a URL and a version name, all public fields.
 */
package com.tormenix.model;

import java.io.Serializable;

public final class ShareInfo implements Serializable {
	public String appName;
	public String url;
	public String versionName;
}
