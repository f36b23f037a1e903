/*
 * Stand-in for the analytics SDK (outside code that can't be had here). It only logs the calls
 * the app makes; nothing is collected or sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "updateOnlineConfig");
	}

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode " + debug);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}
}
