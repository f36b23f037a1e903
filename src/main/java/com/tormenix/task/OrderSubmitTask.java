/*
 * Submits an order for the signed-in user, sending the session and user id from UserSession along
 * with the order details given to execute. It passes the response to onOrderSubmitted on the UI
 * thread, or calls onNetworkError when the response is null. If enabled, a TimedDialog covers the
 * request from onPreExecute to onPostExecute.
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
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.widgets.TimedDialog;

/**
 * 提交订单Task
 * 
 */
public final class OrderSubmitTask extends AsyncTask<String, String, String> {

	private JsonCallback callback;

	private TimedDialog dialog;
	private boolean showDialog;

	public OrderSubmitTask(TimedDialog dialog, JsonCallback callback,
			boolean showDialog) {

		this.dialog = dialog;
		this.showDialog = showDialog;
		this.callback = callback;
	}

	@Override
	protected final String doInBackground(String... params) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session_id", UserSession.sessionId);
			jsonObject.put("u_id", UserSession.userId);
			jsonObject.put("order_num", params[0]);
			jsonObject.put("price", params[1]);
			jsonObject.put("user_address_id", params[2]);// address id
			jsonObject.put("tel", params[3]);// mobile
			jsonObject.put("remark", params[4]);// remark
			jsonObject.put("goods", params[5]);// goods
			nameValuePairs.add(new BasicNameValuePair("params", jsonObject
					.toString()));
			String result = Utils.post(ApiUrls.GENERATE_ORDERS_URL,
					nameValuePairs);
			// the request parameters hold the session id, so only the response is logged
			Log.v("generate order", String.valueOf(result));
			// String.valueOf above logs a null response as "null" instead of throwing, so the null
			// still reaches onProgressUpdate and becomes onNetworkError.
			publishProgress(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.postParseError();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (showDialog)
			dialog.dismissIfShowing();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showDialog)
			dialog.show();
	}

	@Override
	protected final void onProgressUpdate(String... values) {
		final String result = values[0];
		try {
			if (result != null) {
				callback.onOrderSubmitted(result);
			} else {
				callback.onNetworkError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onRequestError();
		}
	}
}
