/*
 * Uploads a user's head image under the user_head folder of cloud storage, following the same
 * policy, digest and upload steps as the share-image task. The raw reply is published, so
 * onProgressUpdate passes it to onResponseWithCode with the imageType field. The returned value
 * reaches onPostExecute, which reports onRequestError when it is null.
 */
package com.tormenix.task;

import android.os.AsyncTask;

import java.io.File;

import com.handmark.pulltorefresh.library.Utils;
import com.cloud.upload.core.UploadException;
import com.tormenix.api.ApiUrls;
import com.tormenix.callback.JsonCallback;
import com.tormenix.model.UploadFile;

public final class UploadHeadTask extends AsyncTask<String, String, String> {

	private UploadFile user;
	private JsonCallback callback;
	private int imageType;

	public UploadHeadTask(JsonCallback callback, int imageType, UploadFile user) {
		this.callback = callback;
		this.user = user;
		this.imageType = 0;
	}

	@Override
	protected String doInBackground(String... params) {
		return uploadUserHead();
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
				callback.onResponseWithCode(result, imageType);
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

	private String uploadUserHead() {
		String result = null;
		try {
			String token = null;
			String param = null;
			String head_path = File.separator + "user_head" + File.separator + user.path;
			System.out.println("SAVE_KEY:" + head_path);
			// param is still null when the policy is made; only afterwards is it set to the MD5 of
			// the token plus a fixed suffix, and that digest goes to upload with the token.
			token = Utils.makePolicy(head_path, ApiUrls.EXPIRE_TIME, "demo-bucket", param);
			param = Utils.md5(token + "&YOUR_FORM_API_SECRET");
			result = Utils.upload(token, param, "demo-bucket", user.key);
			publishProgress(result);
		} catch (UploadException e) {
			e.printStackTrace();
		}
		return result;
	}
}
