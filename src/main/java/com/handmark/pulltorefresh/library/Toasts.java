/*
 * Shows a text as a short Toast message, a thin wrapper over the platform Toast.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.Toast;

public class Toasts {

	/** Shows a short Toast. */
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
