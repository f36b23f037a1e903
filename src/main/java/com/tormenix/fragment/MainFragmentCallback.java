/*
 * Receives the results of the home-page request for MainFragment. Each error path hides the
 * loading dialog and shows a toast. A reply with code 200 refills the fragment's advert,
 * recommended-goods and article lists from its info object, refreshes their adapters and the
 * banner, and caches the raw text. A reply with any other code only hides the loading dialog.
 */
package com.tormenix.fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.handmark.pulltorefresh.library.Toasts;
import com.handmark.pulltorefresh.library.Utils;
import com.tormenix.callback.JsonCallback;

final class MainFragmentCallback extends JsonCallback {

	private MainFragment fragment;

	MainFragmentCallback(MainFragment fragment) {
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
	public final void onResponse(String response) {
		this.hideLoading();
		try {
			JSONObject resObj = new JSONObject(response);
			if (resObj.getInt("code") == 200) {
				resObj = resObj.getJSONObject("info");

				fragment.adverts.clear();
				// banner_info and recommendgoods arrive as strings that hold JSON arrays, so they
				// are parsed a second time, while article is read directly as an array.
				JSONArray advArr = new JSONArray(
						resObj.getString("banner_info"));
				Utils.parseBanners(advArr.length(),
						this.fragment.adverts, advArr);

				fragment.categories.clear();
				advArr = new JSONArray(resObj.getString("recommendgoods"));
				Utils.parseGoods(advArr.length(),
						this.fragment.categories, advArr);
				fragment.categoryAdapter.notifyDataSetChanged();
				MainFragment.showAdverts(fragment);

				fragment.hotGoods.clear();
				advArr = resObj.getJSONArray("article");
				Utils.parseArticles(advArr.length(),
						this.fragment.hotGoods, advArr);
				fragment.hotAdapter.notifyDataSetChanged();

				// Cache the raw response for the home page
				Utils.syncMainKey(this.fragment.context,
						1, response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply is reported through the fragment's homeLoader rather than through
			// this callback's own onParseError.
			fragment.homeLoader.onParseError();
		}
	}
}
