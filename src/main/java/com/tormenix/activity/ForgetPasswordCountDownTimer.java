/*
 * Locks the send-code button during a countdown, which the super call fixes at 60000 ms with 1000
 * ms ticks. Each tick shows the whole seconds left, and the button is re-enabled with a retry
 * label when time runs out.
 */
package com.tormenix.activity;

import android.os.CountDownTimer;

final class ForgetPasswordCountDownTimer extends CountDownTimer {
	
	private ForgetPasswordActivity activity;

	public ForgetPasswordCountDownTimer(ForgetPasswordActivity activity,long millisInFuture, long countDownInterval) {
		super(60000, 1000L);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.sendCodeButton.setText("重新验证");
		activity.sendCodeButton.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendCodeButton.setClickable(false);
		// Integer division truncates, so 42500 ms left shows 42.
		activity.sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
	}

}
