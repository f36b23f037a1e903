/*
 * Handles the service fragment's category request. Error paths hide the loading dialog and show a
 * toast. A reply with code 200 rebuilds firstItems from its info array, selects the first
 * category, shows that category's children in the second list and caches the raw response. A reply
 * with any other code only hides the loading dialog.
 */
package com.tormenix.fragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.handmark.pulltorefresh.library.Toasts;
import com.handmark.pulltorefresh.library.Utils;
import com.tormenix.callback.JsonCallback;
import com.tormenix.model.CategoryNode;

final class ServiceCallback extends JsonCallback {

	private ServiceFragment fragment;

	ServiceCallback(ServiceFragment fragment) {
		this.fragment = fragment;
	}

	public final void hideLoading() {
		this.fragment.loadingDialog.dismissIfShowing();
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
	public final void onCategoryGoods(String response) {
		this.hideLoading();
		try {
			JSONObject jsonObj = new JSONObject(response);
			if (jsonObj.getInt("code") == 200) {
				fragment.firstItems.clear();
				Utils.parseCategories(fragment.firstItems,
						jsonObj.getJSONArray("info"));
				// Every reload resets the selection to the first category; with none there are no
				// goods.
				fragment.selectedIndex = 0;
				// secondItems becomes the children list held by the first CategoryNode itself. A
				// reply with no categories gets a fresh empty list, so get(0) is never called on
				// an empty list.
				fragment.secondItems = fragment.firstItems.isEmpty() ? new ArrayList()
						: ((CategoryNode) fragment.firstItems.get(fragment.selectedIndex)).children;
				fragment.secondAdapter.setItems(fragment.secondItems);
				fragment.firstAdapter.notifyDataSetChanged();
				fragment.secondAdapter.notifyDataSetChanged();

				// Cache the raw response for the service list
				Utils.syncClassifyKey(this.fragment.context,
						1, response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onParseError();
		}
	}
}
