/*
 * Names a file to upload by key and path. checked takes the video argument, and the File is not
 * stored.
 */
package com.tormenix.model;

import java.io.File;

public final class UploadFile {
	public String key = null;
	public String path = null;
	public boolean checked = false;
	
	public UploadFile(String key, String path, File file, boolean video) {		
		this.key = key;
		this.path = path;
		this.checked = video;
	}
}
