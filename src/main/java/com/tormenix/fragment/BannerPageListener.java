/*
 * Keeps the main fragment's banner pager, its auto-slide timer and its indicator dots in step with
 * the user's swipes. A drag marks the fragment as playing and cancels the timer; when the pager
 * settles after that drag, the timer is restarted with timerEnabled set, so the tick that follows
 * the restart is skipped. Each selection stores the index in MainFragment.currentPosition and
 * updates the dots through MainFragment.setIndicator.
 */
package com.tormenix.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.tormenix.R;

final class BannerPageListener implements OnPageChangeListener {

	private MainFragment fragment;

	BannerPageListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			this.fragment.isPlaying = true;
			this.fragment.slideTimer.cancel();
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			if (this.fragment.isPlaying) {
				this.fragment.timerEnabled = true;
				this.fragment.isPlaying = false;
				this.fragment.slideTimer.start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int index) {
		MainFragment.currentPosition = index;
		if (index == 0) {
			MainFragment.setIndicator(fragment, fragment.lastIndex, index);
			// Selecting page 0 also greys the dot just after it, for example dot 1 when the pager
			// wraps round from lastIndex.
			this.fragment.indicatorDots[index + 1]
					.setBackgroundResource(R.drawable.bg_ponit_grey);
		} else {
			MainFragment.setIndicator(fragment, index - 1, index);
			if (index != fragment.lastIndex && index > 0)
				this.fragment.indicatorDots[index + 1]
						.setBackgroundResource(R.drawable.bg_ponit_grey);
		}
	}
}
