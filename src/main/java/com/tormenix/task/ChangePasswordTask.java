/*
 * Posts a new password and its confirmation for a user id and returns the raw response from
 * doInBackground. onPostExecute then dismisses the optional dialog and calls onPasswordChanged, or
 * onNetworkError when no response came back.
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
import com.tormenix.callback.JsonCallback;
import com.tormenix.widgets.TimedDialog;

/**
 * 修改密码Task
 * 
 */
public final class ChangePasswordTask extends
		AsyncTask<String, Integer, String> {

	private JsonCallback callback;

	private TimedDialog dialog;
	private boolean showDialog = true;

	public ChangePasswordTask(TimedDialog dialog, JsonCallback callback,
			boolean showDialog) {

		this.dialog = dialog;
		this.showDialog = showDialog;
		this.callback = callback;
	}

	@Override
	protected final String doInBackground(String... params) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		JSONObject jsonObject = new JSONObject();
		String result = null;
		try {
			jsonObject.put("u_id", params[0]);
			jsonObject.put("newpass", params[1]);
			jsonObject.put("confirmpass", params[2]);

			nameValuePairs.add(new BasicNameValuePair("params", jsonObject
					.toString()));
			result = Utils.post(ApiUrls.EDIT_NEW_PASS_URL,
					nameValuePairs);
			// Holds the worker for one second after the response; if that sleep is interrupted,
			// result is already set and is still returned.
			Thread.sleep(1000);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (showDialog)
			dialog.dismissIfShowing();
		if (result != null) {
			callback.onPasswordChanged(result);
		} else {
			callback.onNetworkError();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showDialog)
			dialog.show();
	}
}
