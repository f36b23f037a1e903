/*
 * CountDownTimer that cancels its TimedDialog once the countdown ends; tick callbacks do nothing.
 */
package com.tormenix.widgets;

import android.os.CountDownTimer;

final class DismissTimer extends CountDownTimer {

	private TimedDialog dialog;

	DismissTimer(TimedDialog dialog, long millisInFuture, long interval) {
		super(millisInFuture, interval);
		this.dialog = dialog;
	}

	@Override
	public final void onFinish() {
		dialog.cancel();
	}

	@Override
	public final void onTick(long millisUntilFinished) {

	}

}
