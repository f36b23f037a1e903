/*
 * Completes a login from the server reply. On status OK it fills UserSession from the info object
 * plus the typed password and the two checkbox states. It then marks the session logged in,
 * registers for push under the phone number, persists session and flags, and closes the screen.
 * Otherwise it shows the server's info, and parse failures go to activity.presenter.onParseError.
 */
package com.tormenix.activity;

import com.handmark.pulltorefresh.library.Toasts;
import com.handmark.pulltorefresh.library.Utils;
import com.tencent.android.tpush.XGPushManager;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallback extends JsonCallback{

	private LoginActivity activity;
	
	LoginCallback(LoginActivity activity){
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
	public void onLoginResponse(String content) {
		super.onLoginResponse(content);
		try {
			JSONObject json = new JSONObject(content);
			if (json.getString("status").equals("OK")) {
				JSONObject object = json.getJSONObject("info");
				UserSession.sessionId = object.getString("session_id");
				UserSession.userId = object.getString("u_id");
				UserSession.tel = object.getString("tel");
				UserSession.userType = object.getString("user_type");
				UserSession.nickname = object.getString("nickname");
				UserSession.headPicUrl = object.getString("head_pic_url");
				UserSession.sex = object.getString("sex");
				// The password comes from the input field, not the reply, and is stored together
				// with recordPwd and autoLogin for the sync calls below.
				UserSession.userPwd = activity.passwordInput.getText().toString();
				UserSession.recordPwd = activity.rememberPasswordCheck.isChecked();
				UserSession.autoLogin = activity.rememberAccountCheck.isChecked();
				Toasts.show(activity, "登录成功");
				UserSession.loggedIn = true;
				// Runs after loggedIn is set and uses the tel just read as the push account.
				XGPushManager.registerPush(activity.getApplicationContext(),UserSession.tel);
				
				Utils.syncUserSession(activity,1);
				Utils.syncLoginFlags(activity,1);
				
				activity.finish();
			} else {
				Toasts.show(activity, json.getString("info"));
			}
		} catch (JSONException e) {
			activity.presenter.onParseError();
		}
	}
}
