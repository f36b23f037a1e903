/*
 * Dialog anchored at the bottom-left that spans the screen width and offers three buttons. The
 * first two report 0 or 1 through ListHandler.onCount and leave the dialog open. The third is the
 * only way to close it, because back and outside touches are disabled.
 */
package com.tormenix.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.tormenix.R;
import com.tormenix.callback.ListHandler;

public final class BottomDialog extends Dialog implements View.OnClickListener {

	private ListHandler listener;
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;

	public BottomDialog(Context context, ListHandler vh) {
		super(context, R.style.myCornerDialog);
		this.setContentView(R.layout.dialog_view_options_bottom);
		listener = vh;
		// Back key and outside touches don't close it; only the third button or a caller's
		// dismissIfShowing does.
		setCancelable(false);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Bottom gravity together with x and y of 0 puts the window flush against the bottom edge.
		window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.x = 0;
		lp.y = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(lp);
		firstButton = (Button) findViewById(R.id.btn_camera);
		secondButton = (Button) findViewById(R.id.btn_gallery);
		thirdButton = (Button) findViewById(R.id.btn_cancel_picker);
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);
	}

	public final void dismissIfShowing() {
		if (isShowing()) {
			cancel();
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_camera:
			// Reporting a choice does not dismiss the dialog; the listener decides when to close
			// it.
			listener.onCount(0);
			break;
		case R.id.btn_gallery:
			listener.onCount(1);
			break;
		case R.id.btn_cancel_picker:
			dismissIfShowing();
			break;
		}
	}
}
