/*
 * Posts share-order requests selected by requestType: type 0 fetches a page of shared orders and
 * type 1 inserts a new share. submitContent builds a JSON body, sends it as the single form field
 * "params" and publishes the raw reply, so onProgressUpdate can route it on the main thread to the
 * callback method for that type. doInBackground always returns null and onPostExecute does
 * nothing, so every result, including a null reply read as a network error, arrives through
 * progress.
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

public final class ContentTask extends AsyncTask<String, String, String> {

	private JsonCallback callback;
	private int requestType = 0;

	public ContentTask(JsonCallback callback, int requestType) {
		this.callback = callback;
		this.requestType = requestType;
	}

	@Override
	protected String doInBackground(String... params) {
		return submitContent(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Exceptions thrown by the callback while it handles the reply are caught and reported as
	 * onRequestError, apart from the network-error path.
	 */
	@Override
	protected void onProgressUpdate(String... values) {
		String result = values[0];
		try {
			if (result != null) {
				switch (requestType) {
				case 0:
					callback.onShareOrdersResponse(result);
					break;
				case 1:
					callback.onInsertShareResponse(result);
					break;
				}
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
	}

	private String submitContent(String... params) {
		try {
			String url = null;
			List<NameValuePair> par = new ArrayList<NameValuePair>();
			JSONObject obj = new JSONObject();
			switch (requestType) {
			case 0:
				url = ApiUrls.SHARE_ORDERS_URL;
				// sharePage is treated as zero-based, so sharePage 0 requests page 1.
				obj.put("page", UserSession.sharePage + 1);
				break;
			// Expects content, r_imgs and address in params[0..2]. It sends userId and no
			// session_id.
			case 1:
				url = ApiUrls.INSERT_SHARE_ORDER_URL;
				obj.put("u_id", UserSession.userId);
				obj.put("content", params[0]);
				obj.put("r_imgs", params[1]);
				obj.put("address", params[2]);
			}
			par.add(new BasicNameValuePair("params", obj.toString()));
			String result = Utils.post(url, par);
			publishProgress(result);
		} catch (Exception e) {
			e.printStackTrace();
			callback.postParseError();
		}
		return null;
	}
}
