/*
 * Handles the personal fragment's avatar-upload and version-check results. onResponseWithCode
 * starts UploadAvatarTask with /user_head/ plus photoFileName when it gets a non-null path.
 * onAvatarUploaded handles a JSON reply whose status must be OK before the new bitmap is shown and
 * the session is updated. Each failure dismisses the loading dialog and shows a toast.
 */
package com.tormenix.fragment;

import org.json.JSONObject;

import com.handmark.pulltorefresh.library.Toasts;
import com.handmark.pulltorefresh.library.Utils;
import com.tormenix.callback.JsonCallback;
import com.tormenix.api.UserSession;
import com.tormenix.model.ShareInfo;
import com.tormenix.task.UploadAvatarTask;

final class PersonalCallback extends JsonCallback {

	private PersonalFragment fragment;

	PersonalCallback(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onParseError() {
		fragment.loadingDialog.dismissIfShowing();
		Toasts.show(this.fragment.context, "解析异常");
	}

	@Override
	public final void onRequestError() {
		fragment.loadingDialog.dismissIfShowing();
		Toasts.show(this.fragment.context, "请求异常");
	}

	@Override
	public final void onNetworkError() {
		fragment.loadingDialog.dismissIfShowing();
		Toasts.show(this.fragment.context, "网络连接异常,请稍后重试");
	}

	@Override
	public final void onAvatarUploaded(String response) {
		this.fragment.loadingDialog.dismissIfShowing();
		try {
			JSONObject jsonObj = new JSONObject(response);
			String status = jsonObj.getString("status");
			if (status.equals("OK")) {
				Toasts.show(this.fragment.context, "上传成功");
				this.fragment.avatarView
						.setImageBitmap(this.fragment.avatarBitmap);
				// The stored URL is rebuilt from photoFileName rather than read from the reply;
				// for example, photoFileName a.jpg gives /user_head/a.jpg.
				UserSession.headPicUrl = "/user_head/" + this.fragment.photoFileName;
				Utils.syncUserSession(this.fragment.context, 2);
			} else
				Toasts.show(this.fragment.context, "上传失败!!");
		} catch (Exception e) {
			// Any exception, including a missing status field, is reported as a parse error.
			onParseError();
		}
	}

	@Override
	public final void onResponseWithCode(String path, int status) {
		if (path != null)
			new UploadAvatarTask(this.fragment.requestCallback)
					.execute("/user_head/" + this.fragment.photoFileName);
		else {
			this.fragment.loadingDialog.dismissIfShowing();
			Toasts.show(this.fragment.context, "上传失败!!");
		}
	}

	@Override
	public final void onShareInfo(String message, ShareInfo result,
			boolean upToDate) {
		super.onShareInfo(message, result, upToDate);
		// When the app is current only the message is shown. Otherwise the result is kept in
		// pendingTask, which UpgradeConfirmListener later passes to the upgrade service, and the
		// upgrade dialog is built and shown.
		if (upToDate)
			Toasts.show(this.fragment.context, message);
		else {
			this.fragment.pendingTask = result;
			PersonalFragment.createUpgradeDialog(this.fragment, 0);
			this.fragment.alertDialog.show();
		}
	}
}
