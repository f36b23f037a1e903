/*
 * Turns JSON replies from registration and code sending into toasts for RegisterActiivity, and
 * closes it on a successful registration. The error callbacks show fixed messages, and JSON
 * failures in either reply go to activity.presenter.onParseError.
 */
package com.tormenix.activity;

import com.handmark.pulltorefresh.library.Toasts;
import com.tormenix.callback.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：注册页面回调
 *
 */
final class RegisterCallback extends JsonCallback {
	private RegisterActiivity activity;
	RegisterCallback(RegisterActiivity activity){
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
	 * The server message is always shown, and only status "OK" closes registration. A JSON error,
	 * including a missing "info" or "status", goes to presenter.onParseError.
	 */
	@Override
	public final void onRegisterResponse(String result) {
		try {
			JSONObject jsonObject=new JSONObject(result);
			Toasts.show(activity, jsonObject.getString("info"));
			if(jsonObject.getString("status").equals("OK")){
				activity.finish();
			}
		} catch (JSONException e) {
			activity.presenter.onParseError();
		}
	}

	@Override
	public final void onSendCodeResponse(String result) {
		// Only the info message is shown. The reply does not change the screen or its timer.
		try {
			JSONObject jsonObject=new JSONObject(result);
			Toasts.show(activity, jsonObject.getString("info"));
		} catch (JSONException e) {
			activity.presenter.onParseError();
		}
	}
}
