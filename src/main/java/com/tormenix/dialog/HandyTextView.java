/*
 * Declares a TextView subclass whose three constructors only pass their arguments on to TextView,
 * so it lays out and draws text just as a plain TextView does.
 */
package com.tormenix.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView of the confirm dialog's title and message.
 */
public class HandyTextView extends TextView {

	public HandyTextView(Context context) {
		super(context);
	}

	public HandyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HandyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
