/*
 * Countdown shown on RegisterActiivity's send-code button: each tick disables the button and shows
 * the seconds left, and the finish re-enables it with a retry label.
 */
package com.tormenix.activity;

import android.os.CountDownTimer;

/**
 * 描述：注册校验码计时器
 *
 */
final class RegisterCodeTimer extends CountDownTimer {
	private RegisterActiivity registerActivity;
	public RegisterCodeTimer(RegisterActiivity activity, long millisInFuture,
			long countDownInterval) {
		// super always receives 60000 ms and 1000 ms, so the countdown lasts 60 seconds.
		super(60000, 1000);
		this.registerActivity=activity;
	}
	@Override
	public final void onFinish() {
		registerActivity.sendCodeButton.setText("重新验证");
		registerActivity.sendCodeButton.setClickable(true);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		registerActivity.sendCodeButton.setClickable(false);
		// Integer division: 59999 ms left shows as 59秒.
		registerActivity.sendCodeButton.setText(millisUntilFinished/1000+"秒");
	}
}
