/*
 * Saves the user's nickname and sex, from params[0] and params[1], by posting them with the
 * session's user and session ids as a JSON string in the form field "params". The reply is
 * published, so onProgressUpdate delivers it on the main thread to onProfileUpdated, or to
 * onNetworkError when it is null. No dialog is involved, and onPostExecute is not overridden
 * because the return value is always null.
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

public final class UpdateProfileTask extends AsyncTask<String, String, String> {

	private JsonCallback callback;

	public UpdateProfileTask(JsonCallback callback) {
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... params) {
		return updateProfile(params);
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
				callback.onProfileUpdated(result);
			} else {
				callback.onNetworkError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onRequestError();
		}
	}

	private String updateProfile(String... params) {
		try {
			List<NameValuePair> par = new ArrayList<NameValuePair>();
			JSONObject obj = new JSONObject();
			obj.put("u_id", UserSession.userId);
			obj.put("session_id", UserSession.sessionId);
			obj.put("nickname", params[0]);
			obj.put("sex", params[1]);
			par.add(new BasicNameValuePair("params", obj.toString()));
			String result = Utils.post(ApiUrls.EDIT_UCENTER_URL, par);
			publishProgress(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.postParseError();
		}
		return null;
	}
}
