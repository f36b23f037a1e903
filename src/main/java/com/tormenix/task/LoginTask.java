/*
 * Logs a user in by posting the phone number and password from params[0..1] as a JSON string in
 * the form field "params". The reply goes out through publishProgress, so onProgressUpdate hands
 * it to onLoginResponse, or to onNetworkError when it is null, while the dialog opened in
 * onPreExecute is still showing. onPostExecute, queued after that progress message, then dismisses
 * the dialog.
 */
package com.tormenix.task;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.handmark.pulltorefresh.library.Utils;
import com.tormenix.api.ApiUrls;
import com.tormenix.callback.JsonCallback;
import com.tormenix.widgets.TimedDialog;

public final class LoginTask extends AsyncTask<String, String, String> {

	private JsonCallback callback;
	private boolean showDialog;
	private TimedDialog dialog;

	public LoginTask(TimedDialog dialog, JsonCallback callback,boolean showDialog) {
		this.dialog = dialog;
		this.showDialog = showDialog;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... params) {
		return login(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showDialog) {
			dialog.show();
		}
	}
	/**
	 * Wrapping the callback turns any exception it throws into onRequestError instead of letting
	 * it propagate on the main thread.
	 */
	@Override
	protected void onProgressUpdate(String... values) {
		String result = values[0];
		try {
			if (result != null) {
				callback.onLoginResponse(result);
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
		super.onPostExecute(result);
		if (showDialog) {
			dialog.dismissIfShowing();
		}
	}
    private String login(String... params){
		List<NameValuePair> par = new ArrayList<NameValuePair>();
		JSONObject obj = new JSONObject();
		try {
			obj.put("tel", params[0]);
			obj.put("password",params[1]);
			par.add(new BasicNameValuePair("params",obj.toString()));
			String result = Utils.post(ApiUrls.LOGIN_URL, par);
			Log.v("login", String.valueOf(result));
			publishProgress(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.postParseError();
		}
		return null;
	}
}
