/*
 * Chains the per-image uploads and the final share post. Each successful upload marks its entry
 * checked, then either starts a ShareImageTask for the next pending index or submits the share.
 * The share reply shows the server info and closes the screen on code 200. dismissLoading, used by
 * every failure path, also resets the submitting flag and redraws the grid.
 */
package com.tormenix.activity;

import org.json.JSONObject;

import com.handmark.pulltorefresh.library.Toasts;
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.ShareImageTask;

final class InsertShareUploadCallback extends JsonCallback {

	private InsertShareActivity activity;

	InsertShareUploadCallback(InsertShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInsertShareResponse(String content) {
		dismissLoading();
		try {
			JSONObject json = new JSONObject(content);
			String detailMsg = json.getString("info");
			Toasts.show(activity, detailMsg);
			int status = json.getInt("code");
			if (status == 200) {
				activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			onParseError();
		}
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

	@Override
	public void onResponseWithCode(String result, int position) {
		if (result != null) {
			activity.uploadFiles.get(position).checked = true;
			// Example: imageCount is 3 and upload 0 has finished. If findNextPendingIndex(0) gives
			// 2, entry 2 uploads next. If it gives -1, or the position is at or past imageCount,
			// the share is submitted at once.
			if (position < activity.imageCount) {
				int index = activity.findNextPendingIndex(position);
				if (index != -1) {
					ShareImageTask uploadTask = new ShareImageTask(activity.uploadCallback, index,activity.uploadFiles.get(index));
					uploadTask.execute();
				} else {
					activity.submitShare();
				}
			} else {
				activity.submitShare();
			}
		} else {
			dismissLoading();
			Toasts.show(activity, "上传失败!!");
		}
	}
	
	public void dismissLoading() {
		activity.loadingDialog.dismissIfShowing();
		if(activity.submitting){
			activity.imageAdapter.notifyDataSetChanged();
			activity.submitting = false;
		}
	}
}
