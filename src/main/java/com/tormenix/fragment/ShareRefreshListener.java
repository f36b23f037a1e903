/*
 * Starts a share-list request each time the list is pulled. It stamps the pulled loading layout
 * with the current date and time and records in initialLoad whether this is a reload or a
 * next-page load, which ShareCallback reads. It then runs ContentTask with the fragment's
 * requestCallback.
 */
package com.tormenix.fragment;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tormenix.api.UserSession;
import com.tormenix.task.ContentTask;

final class ShareRefreshListener implements OnRefreshListener {

	private ShareFragment fragment;

	ShareRefreshListener(ShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(this.fragment.context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Pulling from the top reloads from the start, pulling from the bottom loads the next page
		if (Mode.PULL_FROM_START == fragment.listView.getCurrentMode()) {
			refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
			this.fragment.initialLoad = false;
			// sharePage 0 restarts paging; ShareCallback sets it to 1 once the reload returns
			// rows.
			UserSession.sharePage = 0;
		} else {
			this.fragment.initialLoad = true;
			refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
		}

		new ContentTask(this.fragment.requestCallback, 0).execute();
	}
}
