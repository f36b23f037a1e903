/*
 * Applies server responses for the basket screen to BasketFragment's list, adapter, total labels
 * and loading dialog. Each handler parses a JSON object whose "code" must be 200 before anything
 * changes, and "info" carries either a message or a nested array. Edits and deletions act on the
 * row named by the fragment's pendingIndex, and edits also use pendingQuantity, so those fields
 * must hold the values for the request in flight when its response arrives. A JSONException is
 * logged and passed to the fragment's loadCallback.onParseError().
 */
package com.tormenix.fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.handmark.pulltorefresh.library.Toasts;
import com.handmark.pulltorefresh.library.Utils;
import com.handmark.pulltorefresh.library.internal.UserAddress;
import com.tormenix.api.AppState;
import com.tormenix.callback.JsonCallback;
import com.tormenix.model.BasketItem;

/**
 * Handles cart responses for BasketFragment. It relies on pendingIndex and pendingQuantity having
 * been set by BasketQuantityListener before the request started.
 */
final class BasketCallback extends JsonCallback {
	
	BasketCallback(BasketFragment basketFragmen){
		this.basketFragment = basketFragmen;
	}
	private BasketFragment basketFragment;
	

	/**
	 * The error handlers and the fetch handlers call this first; edit and delete call it only when
	 * they did not succeed.
	 */
	public final void dismissLoading() {
		basketFragment.loadingDialog.dismissIfShowing();
	}

	@Override
	public final void onParseError() {
		dismissLoading();
		Toasts.show(basketFragment.context, "解析异常");
	}

	@Override
	public final void onRequestError() {
		dismissLoading();
		Toasts.show(basketFragment.context, "请求异常");
	}

	@Override
	public final void onNetworkError() {
		dismissLoading();
		Toasts.show(basketFragment.context, "网络连接异常,请稍后重试");
	}

	/**
	 * With code 200 and a non-empty "info" array, the first object in it becomes
	 * AppState.currentAddress, marked as default; an empty array leaves the current address as it
	 * was.
	 */
	@Override
	public final void onDefaultAddressInfo(String value) {
		dismissLoading();
		try {
			JSONObject result = new JSONObject(value);
			final int code = result.getInt("code");
			if (code == 200) {
				JSONArray array = new JSONArray(result.getString("info"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject addressObject = array.getJSONObject(0);
					UserAddress addressInfo = new UserAddress(addressObject
							.getInt("user_address_id"), addressObject
							.getString("tel"), addressObject
							.getString("address"));
					addressInfo.isDefault = true;
					AppState.currentAddress = addressInfo;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			basketFragment.loadCallback.onParseError();
		}
	}

	@Override
	public final void onEditCart(String value) {
		// result decides what the finally block does. On success the dialog is shown with
		// showAutoDismiss(500) and the totals are redrawn; on a non-200 code or a parse error the
		// dialog is closed at once.
		boolean result = false;
		try {
			JSONObject obj = new JSONObject(value);
			final int code = obj.getInt("code");
			// pendingIndex is the row index and pendingQuantity the new quantity. The quantity is
			// stored as text, e.g. 3 becomes "3".
			if (code == 200) {
				basketFragment.basketItems.get(basketFragment.pendingIndex).quantity = new StringBuilder(
						String.valueOf(basketFragment.pendingQuantity))
						.toString();
				basketFragment.adapter.notifyDataSetChanged();
				result = true;
			} 
		} catch (JSONException e) {
			e.printStackTrace();
			basketFragment.loadCallback.onParseError();
		} finally{
		if (result) {
			basketFragment.loadingDialog.showAutoDismiss(500);
			basketFragment.countText.setText("洗涤蓝共有" + basketFragment.getTotalCount()
					+ "件衣服");
			basketFragment.priceText.setText("总价：￥"
					+ basketFragment.getTotalPrice());
		} else {
			dismissLoading();
        }
		}
	}

	@Override
	public final void onDeleteCart(String value) {
		boolean result = false;
		try {
			JSONObject obj = new JSONObject(value);
			// The server's "info" message is shown before the code is checked, so it also appears
			// on failure; a missing "info" throws and takes the parse-error path.
			Toasts.show(basketFragment.context, obj.getString("info"));
			final int code = obj.getInt("code");
			if (code == 200) {
				// pendingIndex is an int, so this removes the row at that index, not a matching
				// object.
				basketFragment.basketItems.remove(basketFragment.pendingIndex);
				basketFragment.adapter.notifyDataSetChanged();
				result = true;
			} 
		} catch (JSONException e) {
			e.printStackTrace();
			basketFragment.loadCallback.onParseError();
		} finally{
		if (result) {
			basketFragment.loadingDialog.showAutoDismiss(500);
			basketFragment.countText.setText("洗涤蓝共有" + basketFragment.getTotalCount()
					+ "件衣服");
			basketFragment.priceText.setText("总价：￥"
					+ basketFragment.getTotalPrice());
		} else {
			dismissLoading();
        }
		}
	}

	@Override
	public final void onCartInfo(String value) {
		dismissLoading();
		try {
			JSONObject result = new JSONObject(value);
			final int code = result.getInt("code");
			if (code == 200) {
				JSONArray array = new JSONArray(result.getString("info"));
				// The list is replaced wholesale: it is cleared, then refilled by Utils.parseCart
				// from the array. A non-200 code leaves the previous rows in place.
				basketFragment.basketItems.clear();
				Utils.parseCart(array.length(),
						basketFragment.basketItems, array);
				basketFragment.adapter.notifyDataSetChanged();
				basketFragment.countText.setText("洗涤蓝共有" + basketFragment.getTotalCount()
						+ "件衣服");
				basketFragment.priceText.setText("总价：￥"
						+ basketFragment.getTotalPrice());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			basketFragment.loadCallback.onParseError();
		}
	}

}
