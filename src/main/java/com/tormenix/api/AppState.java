/*
 * Holds the selected user address as process-wide static state, null until something assigns it.
 */
package com.tormenix.api;

import com.handmark.pulltorefresh.library.internal.UserAddress;

public final class AppState {
	public static UserAddress currentAddress = null;
}
