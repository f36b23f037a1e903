/*
 * Handles server responses for the service detail screen. Every handler first dismisses
 * activity.progressDialog; error hooks then show a toast. onDefaultAddressInfo stores the default
 * address in AppState, builds a one-item basket from UserSession.currentGoods, and opens
 * CheckOrderActivity with its total price and count. onAddToCart shows the server's message and
 * closes the screen on success. JSON failures in both response handlers are passed to
 * activity.requestCallback.onParseError().
 */
package com.tormenix.activity;

import android.content.Intent;

import com.handmark.pulltorefresh.library.Toasts;
import com.handmark.pulltorefresh.library.internal.UserAddress;
import com.tormenix.api.AppState;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.model.BasketItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SubServiceDetailCallback extends JsonCallback {
	private SubServiceDetailActivity activity;
	
	SubServiceDetailCallback(SubServiceDetailActivity activity){
		super();
		this.activity = activity;
	}
	
	/**
	 * Called first in every handler, so the progress dialog closes whatever the outcome.
	 */
	public final void hideProgress(){
		activity.progressDialog.dismissIfShowing();
	}

	@Override
	public final void onParseError() {
		this.hideProgress();
		Toasts.show(activity, "解析异常");
	}
	
	@Override
	public final void onRequestError() {
		this.hideProgress();
		Toasts.show(activity, "请求异常");
	}
	
	@Override
	public final void onNetworkError() {
		this.hideProgress();
		Toasts.show(activity, "网络连接异常,请稍后重试");
	}

	@Override
	public final void onDefaultAddressInfo(String object) {
		//下单
		this.hideProgress();
		try {
			JSONObject jsonObject = new JSONObject(object);
			int code = jsonObject.getInt("code");
			// For any code other than 200, nothing happens beyond closing the dialog.
			if(code == 200){
				JSONArray jsonArray = new JSONArray(jsonObject.getString("info"));
				// Each pass reads element 0, so a non-empty array always stores the first address,
				// and an empty one leaves AppState.currentAddress unchanged.
				for(int index=0; index< jsonArray.length(); index++){
					JSONObject address = jsonArray.getJSONObject(0);
					UserAddress addressInfo = new UserAddress(address.getInt("user_address_id"), address.getString("tel"), address.getString("address"));
					addressInfo.isDefault = true;
					AppState.currentAddress = addressInfo;
				}
				
				// The order basket holds exactly one item: the current service. Its count is
				// passed twice, as strings.
				ArrayList<BasketItem> orderItems = new ArrayList<BasketItem>();
				BasketItem bitem = new BasketItem(UserSession.currentGoods.goodsId, UserSession.currentGoods.name, UserSession.currentGoods.imageUrl, UserSession.currentGoods.spec1, UserSession.currentGoods.description, UserSession.currentGoods.price, UserSession.currentGoods.unit, UserSession.currentGoods.spec2, ""+UserSession.currentGoods.count, ""+UserSession.currentGoods.count, UserSession.currentGoods.typeId);
				orderItems.add(bitem);
				UserSession.basket = orderItems;
				Intent orderIntent = new Intent(activity, CheckOrderActivity.class);
			    // Total is unit price times quantity: price "12.5" with count 3 gives 37.5.
			    // Float.parseFloat throws NumberFormatException, which is not caught here, if
			    // price is not numeric.
			    orderIntent.putExtra("basket_total_price", Float.parseFloat(UserSession.currentGoods.price)*UserSession.currentGoods.count);
			    orderIntent.putExtra("basket_total_num", UserSession.currentGoods.count);
				activity.startActivity(orderIntent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Parse failures go through the activity's requestCallback instead of directly to this
			// object's onParseError.
			activity.requestCallback.onParseError();
		}
	}
	
	@Override
	public final void onAddToCart(String object) {
		this.hideProgress();
		try {
			JSONObject jsonObject = new JSONObject(object);
			// The server's "info" text is shown before the code is checked, so it appears on
			// success and on failure.
			Toasts.show(activity, jsonObject.getString("info"));
			
			int code = jsonObject.getInt("code");
			if(code == 200){
				// Only code 200 closes the detail screen; on other codes the user stays on it.
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.requestCallback.onParseError();
		}
	}

}
