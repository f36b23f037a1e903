/*
 * Asks the server to send a verification code to the phone number in params[0], tagging the
 * request with the code type fixed at construction. The reply is published for onProgressUpdate,
 * which passes it to onSendCodeResponse or, when it is null, to onNetworkError. The optional
 * dialog is shown before the request and dismissed in onPostExecute.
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

public final class SendCodeTask extends AsyncTask<String, String, String> {

	private JsonCallback callback;
	private boolean showDialog;
	private TimedDialog dialog;
	private int codeType;

	/**
	 * codeType is sent to the server as "type".
	 */
	public SendCodeTask(TimedDialog dialog, JsonCallback callback,boolean showDialog, int codeType) {
		this.dialog = dialog;
		this.callback = callback;
		this.showDialog = showDialog;
		this.codeType = codeType;
	}

	@Override
	protected String doInBackground(String... params) {
		return sendCode(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showDialog) {
			dialog.show();
		}
	}
	@Override
	protected void onProgressUpdate(String ... values){
		String result = values[0];
		try {
			if (result != null) {
				callback.onSendCodeResponse(result);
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

	private String sendCode(String... params) {
		List<NameValuePair> par = new ArrayList<NameValuePair>();
		JSONObject obj = new JSONObject();
		try {
			obj.put("tel", params[0]);
			obj.put("type", codeType);
			par.add(new BasicNameValuePair("params", obj.toString()));
			String result = Utils.post(ApiUrls.SEND_MOBILE_URL, par);
			// The log line carries the form parameters, phone number included, followed by the raw
			// reply.
			Log.v("regis code",par.toString()+result);
			publishProgress(result);
			// The pause comes after publishing, so the callback can handle the reply while the
			// dialog stays up for about another second before onPostExecute dismisses it.
			Thread.sleep(1000);
		} catch (Exception e) {
			// The callback touches views, so the failure is reported on the main thread.
			e.printStackTrace();
			callback.postParseError();
		}
		return null;
	}
}
