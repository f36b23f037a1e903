package com.tormenix.api;

import com.handmark.pulltorefresh.library.a.f;

public final class AppState {
	/**
	 * Static and shared app-wide. It stays null until something assigns it.
	 */
	public static f loadingLayout = null;
}
