/*
 * Registers a user by posting the phone number, password and verification code from params[0..2]
 * as a JSON string in the form field "params". The raw reply is published, so onProgressUpdate
 * delivers it on the main thread to onRegisterResponse, or to onNetworkError when it is null;
 * exceptions from the callback become onRequestError. The optional dialog spans the whole task: it
 * is shown in onPreExecute and dismissed in onPostExecute.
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

public final class RegisterTask extends AsyncTask<String, String, String> {

	private JsonCallback callback;
	private boolean showDialog;
	private TimedDialog dialog;

	public RegisterTask(TimedDialog dialog, JsonCallback callback,boolean showDialog) {
		this.dialog = dialog;
		this.showDialog = showDialog;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... params) {
		return register(params);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		String result = values[0];
		try {
			if (result != null) {
				callback.onRegisterResponse(result);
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
		if (showDialog) {
			dialog.dismissIfShowing();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showDialog) {
			dialog.show();
		}
	}

	// 注册用户
	private String register(String... params) {
		List<NameValuePair> par = new ArrayList<NameValuePair>();
		JSONObject obj = new JSONObject();
		try {
			obj.put("tel", params[0]);
			obj.put("password", params[1]);
			obj.put("code", params[2]);
			par.add(new BasicNameValuePair("params", obj.toString()));
			String result = Utils.post(ApiUrls.REGISTER_URL, par);
			Log.v("regis",String.valueOf(result));
			publishProgress(result);
		} catch (Exception e) {
			callback.postParseError();
		}
		return null;
	}
}
