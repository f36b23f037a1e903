/*
 * Uploads a share image to cloud storage under the share_img folder and reports the result.
 * uploadShareImage builds the save key, makes a policy token, derives an MD5 digest from it and
 * uploads the file. It publishes the raw reply for onProgressUpdate, which passes it to
 * onResponseWithCode tagged with shareType. The returned value also reaches onPostExecute, which
 * reports onRequestError when it is null.
 */
package com.tormenix.task;

import android.os.AsyncTask;

import java.io.File;

import com.handmark.pulltorefresh.library.Utils;
import com.cloud.upload.core.UploadException;
import com.tormenix.api.ApiUrls;
import com.tormenix.callback.JsonCallback;
import com.tormenix.model.UploadFile;

public final class ShareImageTask extends AsyncTask<String, String, String> {

	private JsonCallback callback;
	private int shareType;
	private UploadFile shareItem;

	public ShareImageTask(JsonCallback callback, int shareType,
			UploadFile shareItem) {
		this.callback = callback;
		this.shareItem = shareItem;
		this.shareType = shareType;
	}

	@Override
	protected String doInBackground(String... params) {
		return uploadShareImage();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		String result = values[0];
		try {
			if (result != null) {
				callback.onResponseWithCode(result, shareType);
			} else {
				callback.onNetworkError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onRequestError();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null)
			callback.onRequestError();
	}

	private String uploadShareImage() {
		String result = null;
		try {
			String token = null;
			String param = null;
			// With "/" as the separator and a path of "a.jpg", the save key is "/share_img/a.jpg".
			String head_path = File.separator + "share_img" + File.separator
					+ shareItem.path;
			System.out.println("SAVE_KEY:" + head_path);
			token = Utils.makePolicy(head_path, ApiUrls.EXPIRE_TIME,
					"demo-bucket", param);
			param = Utils.md5(token + "&YOUR_FORM_API_SECRET");
			result = Utils.upload(token, param, "demo-bucket",
					shareItem.key);
			publishProgress(result);
		} catch (UploadException e) {
			e.printStackTrace();
		}
		return result;
	}
}
