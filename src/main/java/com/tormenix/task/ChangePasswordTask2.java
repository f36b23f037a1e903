/*
 * Changes the signed-in user's password off the main thread. onPreExecute optionally shows the
 * dialog, and doInBackground posts the old password and the new one twice, together with the
 * session's user and session ids. onPostExecute then dismisses the dialog and hands the reply to
 * the callback. Unlike the sibling tasks, the reply travels through the return value rather than
 * publishProgress, so a null return is the only error signal and becomes onNetworkError.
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
import com.tormenix.widgets.TimedDialog;

public final class ChangePasswordTask2 extends AsyncTask<String, String, String> {

	private JsonCallback callback;
	private boolean showDialog;
	private TimedDialog dialog;

	public ChangePasswordTask2(TimedDialog dialog, JsonCallback callback,boolean showDialog) {
		this.dialog = dialog;
		this.showDialog = showDialog;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... params) {
		return changePassword(params);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (showDialog) {
			dialog.dismissIfShowing();
		}
		if (result != null) {
			callback.onPasswordChanged(result);
		} else {
			callback.onNetworkError();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showDialog) {
			dialog.show();
		}
	}

	/**
	 * Expects the old password in params[0] and the new password twice in params[1..2]; fewer than
	 * three arguments throw inside the try and yield null.
	 */
	private static String changePassword(String... params) {
		String result = null;
		List<NameValuePair> par = new ArrayList<NameValuePair>();
		JSONObject obj = new JSONObject();
		try {
			obj.put("u_id",UserSession.userId);
			obj.put("session_id", UserSession.sessionId);
			obj.put("old_pwd", params[0]);
			obj.put("new_pwd1", params[1]);
			obj.put("new_pwd2", params[2]);
			par.add(new BasicNameValuePair("params", obj.toString()));
			result = Utils.post(ApiUrls.EDIT_PASSWORD_URL, par);
			// The one-second pause delays delivery after the reply has arrived; an interrupt here
			// is caught after result is already set, so that reply is still returned.
			Thread.sleep(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After an exception, result stays null, so onNetworkError runs.
		return result;
	}
}
