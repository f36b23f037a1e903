/*
 * Turns a pull gesture into an order request. Both directions stamp the current date and time as
 * the last-updated label, then start OrderTask with the presenter as callback. Pulling from the
 * start sets initialLoad to false and the page to 0. Pulling from the end sets initialLoad to
 * true. OrderJsonCallback reads that flag to choose between refresh and load-more.
 */
package com.tormenix.activity;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.OnRefreshListener;
import com.tormenix.api.UserSession;
import com.tormenix.task.OrderTask;

/**
 * 订单页面下拉刷新与加载更多监听器
 */
final class OrderRefreshListener implements OnRefreshListener {

	private OrderActivity activity;

	OrderRefreshListener(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase refreshView) {

		String label = DateUtils.formatDateTime(activity, System
				.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		if (Mode.PULL_FROM_START == activity.listView.getCurrentMode()) {
			refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
			activity.initialLoad = false;
			// Page 0 here, together with the callback setting it to 1 after a non-empty refresh,
			// restarts paging from the first page.
			UserSession.orderPage = 0;
		} else {
			activity.initialLoad = true;
			refreshView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
					label);
		}

		new OrderTask(activity.loadingDialog, activity.presenter,
				1, false).execute();
	}

}
