/*
 * Turns the reply to a submitted complaint or suggestion into feedback for the user. The loading
 * dialog is closed, the server's info text is always shown, and only code 200 also closes the
 * screen. Errors close the dialog and show a fixed message.
 */
package com.tormenix.activity;

import com.handmark.pulltorefresh.library.Toasts;
import com.tormenix.callback.JsonCallback;

import org.json.JSONObject;

/**
 * 投诉建议回调
 */
final class FeedbackCallback extends JsonCallback{

	private FeedbackActivity activity;

	FeedbackCallback(FeedbackActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onFeedbackSent(String content) {
		activity.loadingDialog.dismissIfShowing();
		try {
			JSONObject json = new JSONObject(content);
			int code = json.getInt("code");// 状态代码
			String msg = json.getString("info");// 相关信息
			switch (code) {
			// Only 200 finishes; any other code, for example 400, shows the message and leaves the
			// screen open with its input.
			case 200:
				activity.finish();
				Toasts.show(activity, msg);
				break;
			default:
				Toasts.show(activity, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.submitCallback.onParseError();
		}
	}
	
	@Override
	public void onParseError() {
		activity.loadingDialog.dismissIfShowing();
		Toasts.show(activity, "解析异常");
	}

	@Override
	public void onRequestError() {
		activity.loadingDialog.dismissIfShowing();
		Toasts.show(activity, "请求异常");
	}

	@Override
	public void onNetworkError() {
		activity.loadingDialog.dismissIfShowing();
		Toasts.show(activity, "网络连接异常,请稍后重试");
	}
}
