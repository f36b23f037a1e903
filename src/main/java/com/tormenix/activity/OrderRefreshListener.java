package com.tormenix.activity;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.h;
import com.handmark.pulltorefresh.library.j;
import com.tormenix.api.UserSession;
import com.tormenix.task.OrderTask;

/**
 * 订单页面下拉刷新与加载更多监听器
 */
final class OrderRefreshListener implements j {

	private OrderActivity activity;

	OrderRefreshListener(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(e refreshView) {

		String label = DateUtils.formatDateTime(activity, System
				.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		if (h.PULL_FROM_START == activity.listView.g()) {
			refreshView.a(true, false).a(label);
			// Pulling from the start means refresh: initialLoad false makes OrderJsonCallback
			// clear the orders, and the page counter restarts at 0.
			activity.initialLoad = false;
			UserSession.orderPage = 0;
		} else {
			// Any other direction loads more: OrderJsonCallback then keeps the existing orders and
			// advances orderPage.
			activity.initialLoad = true;
			refreshView.a(false, true).a(
					label);
		}

		new OrderTask(activity.loadingDialog, activity.presenter,
				1, false).execute();
	}

}
