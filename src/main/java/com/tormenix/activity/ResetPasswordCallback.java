package com.tormenix.activity;

import com.handmark.pulltorefresh.library.Toasts;
import com.tormenix.callback.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：重置密码回调
 *
 */
final class ResetPasswordCallback extends JsonCallback {
	private ResetPasswordActivity activity;

	ResetPasswordCallback(ResetPasswordActivity activity){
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
	 * The server's "info" message is always shown, and only code 200 closes the reset screen. A
	 * parse failure, including a missing "info" or "code", goes to presenter.onParseError.
	 */
	@Override
	public final void onPasswordChanged(String result) {
		try {
			JSONObject jsonObject=new JSONObject(result);
			Toasts.show(activity, jsonObject.getString("info"));
			int code=jsonObject.getInt("code");
			if(code==200){
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.presenter.onParseError();
		}
	}
	
}
