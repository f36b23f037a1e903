/*
 * Drives the password-reset steps from server replies. Sending a code shows the server's info. A
 * verified code (code 200) stores the returned user id as the phone and swaps the step-one layout
 * for step two. The final submit shows the info and closes the screen on 200. Parse failures go
 * through activity.callback.onParseError, and the error handlers only show a toast without closing
 * any dialog.
 */
package com.tormenix.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.Toasts;
import com.tormenix.callback.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ForgetPasswordCallback extends JsonCallback{
	
	private ForgetPasswordActivity activity;

	ForgetPasswordCallback(ForgetPasswordActivity activity) {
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
	public void onSendCodeResponse(String content) {
		super.onSendCodeResponse(content);
		try {
			JSONObject json = new JSONObject(content);
			Toasts.show(activity, json.getString("info"));
		} catch (JSONException e) {
			activity.callback.onParseError();
		}
	}
	
	/**
	 * 第2步,设置新密码
	 */
	@Override
	public void onVerifyCode(String content) {
		try {
			JSONObject json = new JSONObject(content);
			// Any code other than 200 changes nothing and shows nothing, so the user stays on step
			// one.
			if (json.getInt("code") == 200) {
				JSONObject person = json.getJSONObject("info");
				activity.phone = person.getString("u_id");
				activity.stepOneLayout.setVisibility(View.GONE);
				activity.stepTwoLayout.setVisibility(View.VISIBLE);
				activity.nextButton.setText("提交");
			}
		} catch (JSONException e) {
			activity.callback.onParseError();
			e.printStackTrace();
		}
	}
	
	/**
	 * 第3步,提交新密码
	 */
	@Override
	public void onPasswordChanged(String contnent) {
		try {
			JSONObject json = new JSONObject(contnent);
			String msg = json.getString("info");
			Toasts.show(activity, msg);
			if (json.getInt("code") == 200) {
				activity.finish();
			}
		} catch (JSONException e) {
			activity.callback.onParseError();
			e.printStackTrace();
		}
	}
}
