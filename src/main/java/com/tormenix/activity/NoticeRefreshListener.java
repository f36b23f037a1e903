/*
 * Starts a NextPageTask on each pull, after stamping the pulled end with the current date and
 * time. A pull from the start marks a fresh load with initialLoad false and pageIndex 0. Any other
 * pull marks a load-more with initialLoad true. NoticeCallback reads both values when the reply
 * arrives.
 */
package com.tormenix.activity;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.OnRefreshListener;
import com.tormenix.api.UserSession;
import com.tormenix.task.NextPageTask;

final class NoticeRefreshListener implements OnRefreshListener {
	
	private NoticeActivity activity;
	
	NoticeRefreshListener(NoticeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(activity,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);

		if (Mode.PULL_FROM_START == activity.listView.getCurrentMode()) {

			refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
			activity.initialLoad = false;
			// Reset before the task runs; NoticeCallback sets it to 1 if the refreshed page has
			// rows.
			UserSession.pageIndex = 0;
		} else {
			activity.initialLoad = true;
			refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
		}

		// Do work to refresh the list here.
		new NextPageTask(activity.loadingDialog,activity.presenter,true).execute();
	}
}
