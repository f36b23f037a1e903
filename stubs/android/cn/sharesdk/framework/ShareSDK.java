/*
 * Stand-in for the social sharing SDK (outside code that can't be had here). There is nothing to
 * initialise: OnekeyShare shares through Android's own chooser.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
