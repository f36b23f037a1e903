/*
 * Fills the order result screen's five text views from order responses. onOrderDetailResponse
 * reads a single "info" object and labels the order as paid online. onOrderInfoResponse reads the
 * first element of info's "order" array, labels it cash on delivery, and sets
 * UserSession.cartChanged. Error hooks show a toast only, and JSON failures go to
 * activity.requestCallback.onParseError().
 */
package com.tormenix.activity;

import com.handmark.pulltorefresh.library.Toasts;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SureOrderCallback extends JsonCallback {
	private SureSuccessOrderActivity activity;
	
	SureOrderCallback(SureSuccessOrderActivity activity){
		super();
		this.activity = activity;
	}

	/**
	 * The error hooks only toast; there is no dialog here to dismiss.
	 */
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

	@Override
	public final void onOrderDetailResponse(String obj) {
		try {
			JSONObject jsonObject = new JSONObject(obj);
			int code = jsonObject.getInt("code");
			// Fields change only on code 200. The order number comes from key "6", and the phone
			// and address labels are shown without values.
			if(code == 200){
				JSONObject orderObject = jsonObject.getJSONObject("info");
				activity.orderNoText.setText("订单号："+ orderObject.getString("6"));
				activity.orderNameText.setText("手机号码："); 
				activity.orderPriceText.setText("收货地址："); 
				activity.orderCountText.setText("支付方式：在线支付"); 
				activity.orderTotalText.setText("金额：￥"+ orderObject.getString("total_price")); 
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.requestCallback.onParseError();
		}
	}

	@Override
	public final void onOrderInfoResponse(String object) {
		try {
			JSONObject jsonObject = new JSONObject(object);
			int code = jsonObject.getInt("code");
			// On code 200 the five texts describe a cash-on-delivery order. cartChanged is set
			// even when the order array is empty.
			if(code == 200 ){
				JSONObject orderObject = jsonObject.getJSONObject("info");
				JSONArray jsonArray = new JSONArray(orderObject.getString("order"));
				// Every pass reads element 0, so the texts always show the first order however
				// many are returned.
				for(int index=0; index< jsonArray.length(); index++){
					JSONObject book = jsonArray.getJSONObject(0);
					activity.orderNoText.setText("订单号："+ book.getString("order_id"));
					activity.orderNameText.setText("手机号码："+ book.getString("tel")); 
					activity.orderPriceText.setText("收货地址："+ book.getString("address")); 
					activity.orderCountText.setText("支付方式：货到付款"); 
					activity.orderTotalText.setText("金额：￥"+ book.getString("price")); 
				}
				UserSession.cartChanged = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.requestCallback.onParseError();
		}
	}

}
