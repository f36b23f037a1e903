/*
 * Stand-in for the push service SDK (outside code that can't be had here). Registration is only
 * logged, under the account when one is given; no push ever arrives.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {
	private static final String TAG = "XGPushManager";

	public static void registerPush(Context context) {
		Log.i(TAG, "registerPush without account");
	}

	public static void registerPush(Context context, String account) {
		Log.i(TAG, "registerPush account=" + account);
	}
}
