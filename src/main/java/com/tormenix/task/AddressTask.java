/*
 * Runs one shipping-address request off the UI thread. The mode picks the endpoint and the JSON
 * fields, and doInBackground posts that JSON as a single params form field. The response goes back
 * through publishProgress, so onProgressUpdate can route it on the UI thread to the callback
 * method for the same mode. An optional TimedDialog is shown in onPreExecute and dismissed in
 * onPostExecute, which runs after the progress callback because both are posted to the UI thread
 * in order.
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

/**
 * 收货地址Task
 * 
 */
public final class AddressTask extends AsyncTask<String, String, String> {

	private JsonCallback callback;
	private boolean showDialog;
	private TimedDialog dialog;

	/**
	 * Selects the operation: 0 add, 1 edit, 2 set default, 3 delete, 4 list, 5 default address.
	 * The same value chooses both the request and the callback.
	 */
	private int mode = 0;

	public AddressTask(TimedDialog dialog, JsonCallback callback, int mode,
			boolean showDialog) {
		this.callback = callback;
		this.mode = mode;
		this.dialog = dialog;
		this.showDialog = showDialog;
	}

	@Override
	protected final String doInBackground(String... params) {
		try {
			String url = null;
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			JSONObject jsonObject = new JSONObject();
			switch (mode) {
			case 0:// add
				url = ApiUrls.ADD_ADDRESS_URL;
				jsonObject.put("u_id", UserSession.userId);
				jsonObject.put("session_id", UserSession.sessionId);
				jsonObject.put("tel", params[0]);
				jsonObject.put("address", params[1]);
				jsonObject.put("is_defalut", "0");
				break;

			case 1:// edit
				url = ApiUrls.EDIT_ADDRESS_URL;
				jsonObject.put("u_id", UserSession.userId);
				jsonObject.put("user_address_id", params[0]);
				jsonObject.put("is_defalut", Integer.parseInt(params[1]));
				jsonObject.put("tel", params[2]);
				jsonObject.put("address", params[3]);
				break;
				
			case 2://edit set default
				url = ApiUrls.EDIT_ADDRESS_URL;
				jsonObject.put("u_id", UserSession.userId);
				jsonObject.put("user_address_id", params[0]);
				jsonObject.put("is_defalut", 1);
				jsonObject.put("tel", params[1]);
				jsonObject.put("address", params[2]);
				break;
				
			case 3:// delete
				jsonObject.put("u_id", UserSession.userId);
				jsonObject.put("session_id", UserSession.sessionId);
				url = ApiUrls.DEL_ADDRESS_URL;
				jsonObject.put("user_address_id", params[0]);
				break;

			case 4:// get list
				jsonObject.put("u_id", UserSession.userId);
				jsonObject.put("session_id", UserSession.sessionId);
				url = ApiUrls.ADDRESS_INFO_URL;
				break;
				
			case 5://get default
				jsonObject.put("u_id", UserSession.userId);
				jsonObject.put("session_id", UserSession.sessionId);
				jsonObject.put("is_defalut", 1);
				// Uses the same endpoint as the list query; the added is_defalut of 1 is what sets
				// this request apart.
				url = ApiUrls.ADDRESS_INFO_URL;
				break;
			}
			nameValuePairs.add(new BasicNameValuePair("params", jsonObject
					.toString()));
			publishProgress(Utils.post(url, nameValuePairs));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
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

	@Override
	protected final void onProgressUpdate(String... values) {
		final String result = values[0];
		try {
			if (result != null) {
				switch (mode) {
				case 0:// add
					callback.onAddAddress(result);
					break;
				case 1:// edit
					callback.onEditAddress(result);
					break;
				case 2:// edit set default
					callback.onSetDefaultAddress(result);
					break;
				case 3:// delete
					callback.onDeleteAddress(result);
					break;
				case 4:// get list
					callback.onAddressInfo(result);;
					break;
				case 5:// get default address
					callback.onDefaultAddressInfo(result);
					break;
				}
			} else {
				// A null response from Utils.post is reported as a network error.
				callback.onNetworkError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions thrown by the callback itself while it handles a response also end up
			// here.
			callback.onRequestError();
		}
	}
}
