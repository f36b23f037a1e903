/*
 * Advances the main fragment's banner pager one page on each tick and wraps round to page 0 after
 * lastIndex. When a run ends it restarts itself unless a drag is in progress.
 */
package com.tormenix.fragment;

import android.os.CountDownTimer;

final class BannerTimer extends CountDownTimer {

	private MainFragment fragment;

	// Always runs for 60 s with a tick every 5 s; the passed durations are not used.
	BannerTimer(MainFragment fragment, long millisInFuture,
			long countDownInterval) {
		super(60000L, 5000L);
		this.fragment = fragment;
	}

	@Override
	public final void onFinish() {
		if (!this.fragment.isPlaying)
			this.fragment.slideTimer.start();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		if (fragment.timerEnabled) {
			fragment.timerEnabled = false;
			return;
		}

		int currentIndex = this.fragment.viewPager.getCurrentItem();
		// With lastIndex 3 the pages go 0, 1, 2, 3, 0, and so on.
		if (currentIndex == this.fragment.lastIndex)
			this.fragment.viewPager.setCurrentItem(0);
		else
			this.fragment.viewPager.setCurrentItem(currentIndex + 1);
	}
}
