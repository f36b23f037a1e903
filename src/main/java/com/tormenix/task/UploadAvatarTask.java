/*
 * Sends a head-picture URL for the current user, with the user id and session id from UserSession.
 * It delivers the response to onAvatarUploaded on the UI thread, or calls onNetworkError if the
 * response is null. It shows no dialog and does not override onPostExecute, since doInBackground
 * returns null and all delivery happens in onProgressUpdate.
 */
package com.tormenix.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.handmark.pulltorefresh.library.Utils;
import com.tormenix.api.ApiUrls;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;

public final class UploadAvatarTask extends AsyncTask<String, String, String> {

	private JsonCallback callback;

	public UploadAvatarTask(JsonCallback callback) {
		this.callback = callback;
	}

	@Override
	protected final String doInBackground(String... params) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("u_id", UserSession.userId);
			jsonObject.put("session_id", UserSession.sessionId);
			// params[0] is sent as head_pic_url; only this string is posted, not image data.
			jsonObject.put("head_pic_url", params[0]);
			nameValuePairs.add(new BasicNameValuePair("params", jsonObject
					.toString()));
			publishProgress(Utils.post(ApiUrls.UPLOAD_HEAD_PIC_URL, nameValuePairs));
		} catch (Exception e) {
			e.printStackTrace();
			callback.postParseError();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(String... values) {
		final String result = values[0];
		try {
			if (result != null) {
				callback.onAvatarUploaded(result);
			} else {
				callback.onNetworkError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onRequestError();
		}
	}
}
