/*
 * Stand-in for the push service SDK's settings (outside code that can't be had here).
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushConfig {

	public static void enableDebug(Context context, boolean debug) {
		Log.d("XGPushConfig", "enableDebug " + debug);
	}
}
