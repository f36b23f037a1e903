/*
 * Dialog with a fixed layout that back and outside touches cannot close. showAutoDismiss starts a
 * 500 ms DismissTimer only while the dialog is showing, so it must follow show().
 */
package com.tormenix.widgets;

import android.app.Dialog;
import android.content.Context;

import com.tormenix.R;

/***
 * 不可取消的提示框，可在500毫秒后自动关闭
 */
public final class TimedDialog extends Dialog {

	public TimedDialog(Context context) {
		super(context, R.style.myDialog);
		setContentView(R.layout.dialog_popupview_timed);
		setCancelable(false);
	}

	public final void dismissIfShowing() {
		if (isShowing()) {
			cancel();
		}
	}

	public final void showAutoDismiss(int time) {
		if (isShowing()) {
			(new DismissTimer(this, 500L, 500L)).start();
		}
	}

}
