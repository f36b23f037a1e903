/*
 * Handles the server reply to a profile edit. The loading dialog is closed first on every path. An
 * OK status copies the edited nickname and sex into UserSession, syncs it and closes the screen.
 * Any other status, a parse failure, or a network or request error only shows a toast.
 */
package com.tormenix.activity;

import com.handmark.pulltorefresh.library.Toasts;
import com.handmark.pulltorefresh.library.Utils;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;

import org.json.JSONObject;

final class EditUserMsgCallback extends JsonCallback{

	private EditUserMsgActivity activity;

	EditUserMsgCallback(EditUserMsgActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onProfileUpdated(String content) {
		dismissLoading();
		try {
			JSONObject json = new JSONObject(content);
			String status = json.getString("status");
			if(status.equals("OK")){
				Toasts.show(activity, "修改成功");
				UserSession.nickname = activity.nickname;
				// Sex comes from the radio button, not the reply: a checked male button stores "1"
				// and anything else stores "0".
				UserSession.sex = activity.maleRadio.isChecked() ? "1" : "0";
				Utils.syncUserSession(activity, 3);
				activity.finish();
			}else{
				Toasts.show(activity, "修改失败!!");
			}
		} catch (Exception e) {
			onParseError();
		}
	}
	
	public void dismissLoading() {
		activity.loadingDialog.dismissIfShowing();
	}

	@Override
	public void onParseError() {
		dismissLoading();
		Toasts.show(activity, "解析异常");
	}

	@Override
	public void onRequestError() {
		dismissLoading();
		Toasts.show(activity, "请求异常");
	}

	@Override
	public void onNetworkError() {
		dismissLoading();
		Toasts.show(activity, "网络连接异常,请稍后重试");
	}
}
