/*
 * Merges one page of notices into the pull-to-refresh list. Code 1 means rows follow: a load-more
 * appends them and advances UserSession.pageIndex, while a pull-down first clears the list and
 * resets the index to 1. Any other code only shows the server info. Every path ends by redrawing
 * the adapter and completing the refresh.
 */
package com.tormenix.activity;

import com.handmark.pulltorefresh.library.Toasts;
import com.handmark.pulltorefresh.library.Utils;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;

import org.json.JSONArray;
import org.json.JSONObject;

final class NoticeCallback extends JsonCallback{
	
	private NoticeActivity activity;
	
	NoticeCallback(NoticeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onParseError() {
		Toasts.show(activity, "解析异常");
	}

	@Override
	public void onRequestError() {
		Toasts.show(activity, "请求异常");
	}

	@Override
	public void onNetworkError() {
		Toasts.show(activity, "网络连接异常,请稍后重试");
	}
	
	@Override
	public void onResult(String content) {
		try {
			JSONObject json = new JSONObject(content);
			int code = json.getInt("code");
			boolean hasNext = (code == 1);
			if (!hasNext) {
				activity.adapter.notifyDataSetChanged();
				activity.listView.onRefreshComplete();
				Toasts.show(activity, json.getString("info"));
				return;
			}
			JSONArray array = json.getJSONArray("info");
			int length = array.length();
			// NoticeRefreshListener sets initialLoad to true for the footer pull. Example: after a
			// pull-down of 10 rows pageIndex is 1, and a following load-more of 10 rows makes it 2
			// and appends them.
			if (activity.initialLoad) {
				if (length != 0) {
					UserSession.pageIndex++;
				} else {
					Toasts.show(activity, "查无此页数据!!");
				}
			} else {
				activity.notices.clear();
				if (length > 0) {
					UserSession.pageIndex = 1;
					Toasts.show(activity, "刷新成功");
				} else {
					Toasts.show(activity, "刷新失败");
				}
			}

			if (length != 0) {
				Utils.parseArticles(length,activity.notices,array);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.presenter.onParseError();
		}
		activity.adapter.notifyDataSetChanged();
		activity.listView.onRefreshComplete();
	}
}
