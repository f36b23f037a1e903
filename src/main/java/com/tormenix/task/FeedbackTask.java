/*
 * Sends feedback text and a phone number, tagged with UserSession.feedbackType, and hands the
 * response to onFeedbackSent on the UI thread via publishProgress. A null response becomes
 * onNetworkError.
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

/**
 * 提交反馈Task
 * 
 */
public final class FeedbackTask extends AsyncTask<String, String, String> {

	private JsonCallback callback;

	public FeedbackTask(JsonCallback callback) {
		this.callback = callback;
	}

	@Override
	protected final String doInBackground(String... params) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			JSONObject jsonObject = new JSONObject();
			// params[0] is the feedback content and params[1] the phone number.
			jsonObject.put("content", params[0]);
			jsonObject.put("phone", params[1]);
			jsonObject.put("type", UserSession.feedbackType);
			nameValuePairs.add(new BasicNameValuePair("params", jsonObject
					.toString()));
			publishProgress(Utils.post(ApiUrls.FEEDBACK_URL,
					nameValuePairs));
		} catch (Exception e) {
			e.printStackTrace();
			// This runs on the background thread, not the UI thread. No progress is published
			// afterwards, so both onFeedbackSent and onNetworkError are skipped.
			callback.postParseError();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {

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
				callback.onFeedbackSent(result);
			} else {
				callback.onNetworkError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reached when onFeedbackSent itself throws while handling the response.
			callback.onRequestError();
		}
	}
}
