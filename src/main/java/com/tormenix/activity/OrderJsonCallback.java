/*
 * Handles order-list responses for OrderActivity. A response counts as success only when "code" is
 * 200. The order array is read from info.order, or from info itself. activity.initialLoad picks
 * the mode: true means load more, false means a pull-down refresh that replaces the list. Every
 * path, including errors, ends by notifying the adapter and stopping the refresh indicator.
 */
package com.tormenix.activity;

import com.handmark.pulltorefresh.library.Utils;
import com.handmark.pulltorefresh.library.Toasts;
import com.tormenix.callback.JsonCallback;
import com.tormenix.api.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json异步请求回调
 */
final class OrderJsonCallback extends JsonCallback {

	private OrderActivity activity;

	OrderJsonCallback(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onParseError() {
		Toasts.show(activity, "解析异常");
	}

	@Override
	public final void onRequestError() {
		Toasts.show(activity, "请求异常");
	}

	@Override
	public final void onNetworkError() {
		Toasts.show(activity, "网络连接异常,请稍后重试");
	}

	/**
	 * 处理返回结果
	 * 
	 * @param result
	 */
	@Override
	public final void onJsonResponse(final String result) {
		try {
			JSONObject resp = new JSONObject(result);
			boolean success = resp.getInt("code") == 200;
			if (success) {
				JSONArray orderArray;
				// Falls back to "info" as a bare array. If that also fails, the outer catch
				// reports a parse error.
				try {
					orderArray = resp.getJSONObject("info")
							.getJSONArray("order");
				} catch (Exception e) {
					orderArray = resp.getJSONArray("info");
				}
				int itemCount = orderArray.length();
				// Load-more example: orderPage 2 with 10 items becomes 3. With 0 items the page
				// stays and a toast shows instead.
				if (activity.initialLoad) {
					if (itemCount != 0) {
						UserSession.orderPage++;
					} else {
						Toasts.show(activity, "查无此页数据!!");
					}
				} else {
					// Cleared before parsing, so a refresh replaces the orders instead of
					// appending to them.
					activity.orders.clear();
					if (itemCount > 0) {
						UserSession.orderPage = 1;
						Toasts.show(activity, "刷新成功");
					} else {
						Toasts.show(activity, "刷新失败");
					}
				}
				if (itemCount != 0) {
					Utils.parseOrders(orderArray.length(),
							activity.orders, orderArray);
				}
			} else {
				// On a non-200 code, "info" is shown as the message. The refresh indicator is
				// stopped before the early return so it does not keep spinning.
				activity.adapter.notifyDataSetChanged();
				activity.listView.onRefreshComplete();
				Toasts.show(activity, resp.getString("info"));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The error goes to the presenter, then control falls through to stop the refresh.
			activity.presenter.onParseError();
		}
		activity.adapter.notifyDataSetChanged();
		activity.listView.onRefreshComplete();
	}
}
