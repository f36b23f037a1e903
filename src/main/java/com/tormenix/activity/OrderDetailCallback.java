/*
 * Receives JSON results for the order detail screen and writes them into OrderDetailActivity's
 * fields and views. Network, request and parse errors each show a fixed toast, and JSON failures
 * in the two result handlers go to activity.presenter.onParseError. onOrderInfoResponse fills the
 * order texts, the goods list and the status, then sets the action button from that status. Both
 * handlers also set UserSession flags that other screens can read.
 */
package com.tormenix.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.Toasts;
import com.handmark.pulltorefresh.library.Utils;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：订单详情回调
 *
 */
final class OrderDetailCallback extends JsonCallback {
	/**
	 * Every handler reads and writes this activity's package-visible fields.
	 */
	private OrderDetailActivity activity;
	OrderDetailCallback(OrderDetailActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onNetworkError() {
		Toasts.show(activity, "网络连接异常,请稍后重试");
	}

	@Override
	public final void onRequestError() {
		Toasts.show(activity, "请求异常");
	}

	@Override
	public final void onParseError() {
		Toasts.show(activity, "解析异常");
	}
	
	/**
	 * The server's "info" message is always shown. Only code 200 marks the orders as changed and
	 * closes the screen. Malformed JSON, or a missing "info" or "code", goes to
	 * presenter.onParseError.
	 */
	@Override
	public final void onOrderStatusUpdate(String result) {
		try {
			JSONObject jsonObject=new JSONObject(result);
			Toasts.show(activity, jsonObject.getString("info"));
			int code=jsonObject.getInt("code");
			if(code==200){
				UserSession.ordersChanged=true;
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.presenter.onParseError();
		}
	}

	@Override
	public final void onOrderInfoResponse(String result) {
		try {
			JSONObject jsonObject=new JSONObject(result);
			int code=jsonObject.getInt("code");
			// A code other than 200 leaves the screen unchanged and shows nothing.
			if(code==200){
				jsonObject=jsonObject.getJSONObject("info");
				// "order" and "detail" are parsed again from getString, which works whether the
				// server sends arrays or array text.
				JSONArray orderJsonArray=new JSONArray(jsonObject.getString("order"));
				// Each order writes to the same views, so with several orders the last one wins.
				for(int i=0;i<orderJsonArray.length();i++){
					JSONObject order=orderJsonArray.getJSONObject(i);
					activity.orderNoText.setText("订单号："+order.getString("order_id"));
					activity.priceText.setText("手机号码："+order.getString("tel"));
					activity.timeText.setText("收货地址："+order.getString("address"));
					activity.addressText.setText("订单总价："+"￥"+order.getString("price"));
					// Kept in the activity and used after both loops to choose the action button.
					activity.status=order.getInt("order_status_type_id");
					activity.phoneText.setText("下单时间："+Utils.formatTime(order.getString("add_time")));
					activity.remarkText.setText(order.getString("remark"));
				}
				JSONArray detailJsonArray=new JSONArray(jsonObject.getString("detail"));
				// Each detail entry is a goods array parsed into activity.goods, and the adapter
				// is refreshed after each one.
				for(int i=0;i<orderJsonArray.length();i++){
					JSONArray goodsJsonArray=detailJsonArray.getJSONArray(i);
					Utils.parseOrderGoods(goodsJsonArray.length(), activity.goods, goodsJsonArray);
					activity.goodsAdapter.notifyDataSetChanged();
				}
				// Set only after a full parse. An exception earlier leaves it as it was.
				UserSession.orderLoaded=true;
				OrderDetailActivity.updateStatusText(activity);
				// Status 100 offers 取消订单 and status 1000 offers 确认收货. Any other status hides and
				// disables the button.
				if(activity.status==100){
					activity.actionButton.setText("取消订单");
					activity.actionButton.setEnabled(true);
				}else if(activity.status==1000){
					activity.actionButton.setText("确认收货");
					activity.actionButton.setEnabled(true);
				}else{
					activity.actionButton.setVisibility(View.GONE);
					activity.actionButton.setEnabled(false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.presenter.onParseError();
		}
	}
}
