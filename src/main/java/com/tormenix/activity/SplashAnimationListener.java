/*
 * Moves from the splash screen to IndexActivity once the splash animation ends, finishing Appstart
 * so Back does not return to it; start and repeat events are ignored.
 */
package com.tormenix.activity;

import android.content.Intent;
import android.view.animation.Animation;

final class SplashAnimationListener implements Animation.AnimationListener {
	private Appstart activity;
	
	SplashAnimationListener(Appstart activity){
		this.activity=activity;
	}
	
	public final void onAnimationEnd(Animation animation) {
		Intent intent = new Intent(activity, IndexActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	public final void onAnimationRepeat(Animation animation) {

	}

	public final void onAnimationStart(Animation animation) {

	}
}
