/*
 * Uses the start and finish callbacks of a TaskListener as the two tab switches. onStart shows the
 * home fragment as tab 0 and onFinish shows the service fragment as tab 1; each sets currentIndex
 * before calling updateTabSelection.
 */
package com.tormenix.activity;

import com.tormenix.callback.TaskListener;

final class IndexTabListener implements TaskListener{
	
	private IndexActivity activity;
	
	IndexTabListener(IndexActivity activity){
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.switchFragment(activity.homeFragment, "mainFragment");
		activity.currentIndex = 0;
		activity.updateTabSelection();
	}
	
	@Override
	public void onFinish() {
		activity.switchFragment(activity.serviceFragment, "serviceFragment");
		activity.currentIndex = 1;
		activity.updateTabSelection();
	}
}
