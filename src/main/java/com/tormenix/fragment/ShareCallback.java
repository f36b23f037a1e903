/*
 * Handles share-list page replies for ShareFragment, using the initialLoad flag that
 * ShareRefreshListener sets before each request. On code 200, a next-page load parses the rows
 * into the existing list and moves UserSession.sharePage on when rows came back. A refresh clears
 * shareItems first and sets sharePage to 1 if the reply has rows. Every path ends the
 * pull-to-refresh animation.
 */
package com.tormenix.fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import com.handmark.pulltorefresh.library.Toasts;
import com.handmark.pulltorefresh.library.Utils;
import com.tormenix.callback.JsonCallback;
import com.tormenix.api.UserSession;

final class ShareCallback extends JsonCallback {

	private ShareFragment fragment;

	ShareCallback(ShareFragment fragment) {
		this.fragment = fragment;
	}

	public final void hideLoading() {
		this.fragment.loadingDialog.dismissIfShowing();
		this.fragment.listView.onRefreshComplete();
	}

	@Override
	public final void onParseError() {
		hideLoading();
		Toasts.show(this.fragment.context, "解析异常");
	}

	@Override
	public final void onRequestError() {
		hideLoading();
		Toasts.show(this.fragment.context, "请求异常");
	}

	@Override
	public final void onNetworkError() {
		hideLoading();
		Toasts.show(this.fragment.context, "网络连接异常,请稍后重试");
	}

	@Override
	public final void onShareOrdersResponse(String response) {
		this.hideLoading();
		try {
			JSONObject resObj = new JSONObject(response);
			boolean status = (resObj.getInt("code") == 200 ? true : false);
			if (status) {
				JSONArray result = resObj.getJSONArray("info");
				int size = result.length();
				// initialLoad is set when the next page was requested
				if (this.fragment.initialLoad) {
					if (size == 0)
						Toasts.show(this.fragment.context, "查无此页数据!!");
					else
						UserSession.sharePage += 1;
				} else {
					// A refresh clears the list even when the reply is empty, so an empty refresh
					// leaves nothing shown.
					fragment.shareItems.clear();
					if (size > 0) {
						UserSession.sharePage = 1;
						Toasts.show(this.fragment.context, "刷新成功");
					} else
						Toasts.show(this.fragment.context, "刷新失败");
				}
				if (size != 0)
					Utils.parseShares(size,
							this.fragment.shareItems, result);
			} else {
				// A reply with a code other than 200 shows its info text and returns early, after
				// refreshing the list and ending the animation itself.
				this.fragment.shareAdapter.notifyDataSetChanged();
				fragment.listView.onRefreshComplete();
				Toasts.show(this.fragment.context,
						resObj.getString("info"));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// After a parse failure, control still falls through to the final notify and
			// onRefreshComplete below.
			onParseError();
		}
		this.fragment.shareAdapter.notifyDataSetChanged();
		fragment.listView.onRefreshComplete();
	}
}
