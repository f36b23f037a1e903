package com.tormenix.fragment;

import android.text.format.DateUtils;

import com.tormenix.api.UserSession;
import com.tormenix.task.ContentTask;

final class ShareRefreshListener implements com.handmark.pulltorefresh.library.j {

	private ShareFragment fragment;

	ShareRefreshListener(ShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a(com.handmark.pulltorefresh.library.e refreshView) {
		String label = DateUtils.formatDateTime(this.fragment.context,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Pulling from the top reloads from the start, pulling from the bottom loads the next page
		if (com.handmark.pulltorefresh.library.h.PULL_FROM_START == fragment.listView.g()) {
			refreshView.a(true, false).a(label);
			// initialLoad false makes ShareCallback replace the list. True makes it append the
			// next page.
			this.fragment.initialLoad = false;
			// Reset so that a non-empty first page sets sharePage to 1.
			UserSession.sharePage = 0;
		} else {
			this.fragment.initialLoad = true;
			refreshView.a(false, true).a(label);
		}

		// Both directions use the same task. Only initialLoad and sharePage differ.
		new ContentTask(this.fragment.requestCallback, 0).execute();
	}
}
