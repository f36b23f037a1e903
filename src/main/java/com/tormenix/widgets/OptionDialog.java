/*
 * Full-width dialog with three buttons that report indexes 0, 1 and 2 through ListHandler.onIndex.
 * A choice does not close it. The caller uses dismissIfShowing for that, and back still cancels it
 * since setCancelable is never called.
 */
package com.tormenix.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.tormenix.R;
import com.tormenix.callback.ListHandler;

public final class OptionDialog extends Dialog implements View.OnClickListener {

	private ListHandler listener;
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;

	public OptionDialog(Context context, ListHandler handler) {
		super(context, R.style.myCornerDialog);
		setContentView(R.layout.dialog_view_options);
		listener = handler;
		firstButton = (Button) findViewById(R.id.btnSelectFirst);
		secondButton = (Button) findViewById(R.id.btnSelectSecond);
		thirdButton = (Button) findViewById(R.id.btnSelectThird);
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
	}

	/**
	 * Does nothing unless the dialog is showing, so it may be called freely after any choice.
	 */
	public final void dismissIfShowing() {
		if (isShowing()) {
			cancel();
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSelectFirst:
			listener.onIndex(0);
			break;
		case R.id.btnSelectSecond:
			listener.onIndex(1);
			break;
		case R.id.btnSelectThird:
			listener.onIndex(2);
			break;
		}
	}
}
