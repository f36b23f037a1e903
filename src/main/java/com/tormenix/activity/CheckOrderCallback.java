/*
 * Handles replies on the order confirmation screen. A successful add-address reply makes the new
 * address the app-wide current one and sends a follow-up AddressTask (operation 2) with its id and
 * the same inputs. It then refreshes the shown address and closes paymentDialog. A successful
 * order reply closes this screen and opens SureSuccessOrderActivity with the new order id.
 */
package com.tormenix.activity;

import android.content.Intent;

import com.handmark.pulltorefresh.library.Toasts;
import com.handmark.pulltorefresh.library.internal.UserAddress;
import com.tormenix.api.AppState;
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.AddressTask;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckOrderCallback extends JsonCallback {
	private CheckOrderActivity activity;
	
	CheckOrderCallback(CheckOrderActivity activity){
		this.activity=activity;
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

	@Override
	public final void onAddAddress(String responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo);
			int code = json.getInt("code");
			switch (code) {
			case 200:
				// submitArgs holds the inputs CheckOrderDialogListener stored before the add;
				// together with the id returned in info, they build the address the order uses.
				int addressId = json.getJSONObject("info").getInt("user_address_id");
				AppState.currentAddress=new UserAddress(addressId,activity.submitArgs[0], activity.submitArgs[1]);
				new AddressTask(activity.loadingDialog, activity.submitCallback, 2, false)
						.execute(""+addressId,activity.submitArgs[0], activity.submitArgs[1]);
				activity.refreshAddress();
				activity.paymentDialog.dismissIfShowing();
				break;
			default:
				Toasts.show(activity, json.getString("info"));
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a missing info field, is reported as a parse error through
			// submitCallback.
			activity.submitCallback.onParseError();
		}
	}

	@Override
	public final void onOrderSubmitted(String responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo);
			
			int code = json.getInt("code");
			switch (code) {
			case 200:
				Toasts.show(activity, "订单生成成功");
				activity.finish();
				String orderId=json.getJSONObject("info").getString("order_id");
				Intent success = new Intent(activity, SureSuccessOrderActivity.class);
				// SureSuccessOrderActivity reads this same extra key to load the order.
				success.putExtra("success_order_id", orderId);
				activity.startActivity(success);
				break;
			default:
				Toasts.show(activity, "订单生成失败");
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.submitCallback.onParseError();
		}
	}

}
