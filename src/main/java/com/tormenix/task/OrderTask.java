/*
 * Runs one of six order requests chosen by the type passed to the constructor; each posts a JSON
 * body built from the session's user and session ids plus fields specific to that type.
 * requestOrder picks the URL and fields, posts them as the form field "params" and publishes the
 * reply. onProgressUpdate then dispatches on the same type to the matching callback method, or to
 * onNetworkError when the reply is null. The optional dialog is shown in onPreExecute and
 * dismissed in onPostExecute, after the published reply has been handled.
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

public final class OrderTask extends AsyncTask<String, String, String> {

	private JsonCallback callback;
	private boolean showDialog;
	private TimedDialog dialog;
	/**
	 * Selects both the request built in requestOrder and the callback chosen in onProgressUpdate,
	 * so the two switches must stay in step when a type is added.
	 */
	private int requestType = 0;

	public OrderTask(TimedDialog dialog, JsonCallback callback, int type,
			boolean showDialog) {
		this.callback = callback;
		this.requestType = type;
		this.dialog = dialog;
		this.showDialog = showDialog;
	}

	@Override
	protected String doInBackground(String... params) {
		return requestOrder(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showDialog) {
			dialog.show();
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		String result = values[0];
		try {
			if (result != null) {
				switch (requestType) {
				case 0:
					break;
				case 1:
					callback.onJsonResponse(result);
					break;
				case 2:
					break;
				case 3:
					callback.onOrderDetailResponse(result);
					break;
				case 4:
					callback.onOrderStatusUpdate(result);
					break;
				case 5:
					callback.onOrderInfoResponse(result);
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
		if (showDialog) {
			dialog.dismissIfShowing();
		}
	}

	private String requestOrder(String... params) {
		try {
			String url = null;
			List<NameValuePair> par = new ArrayList<NameValuePair>();
			JSONObject obj = new JSONObject();
			// Types 0, 2, 3 and 5 read an order id from params[0], type 4 also reads the new
			// status from params[1], and type 1 reads no params.
			switch (requestType) {
			case 0:
				url = ApiUrls.CANCEL_ORDERS_URL;
				obj.put("u_id", UserSession.userId);
				obj.put("session_id", UserSession.sessionId);
				obj.put("order_id",params[0]);
				break;
			case 1:
				url = ApiUrls.ORDERS_URL;
				obj.put("u_id", UserSession.userId);
				obj.put("session_id", UserSession.sessionId);
				// orderPage is zero-based here, so orderPage 0 asks the server for page 1.
				obj.put("page", UserSession.orderPage + 1);
				break;
			case 2:
				url = ApiUrls.ORDERS_STATUS_URL;
				obj.put("u_id", UserSession.userId);
				obj.put("session_id", UserSession.sessionId);
				obj.put("order_id",params[0]);
				break;
			case 3:
				obj.put("u_id", UserSession.userId);
				obj.put("session_id", UserSession.sessionId);
				obj.put("order_id", params[0]);
				url = ApiUrls.ORDERS_DETAIL_URL;
				break;
			case 4://修改订单状态
				obj.put("u_id",UserSession.userId);
				obj.put("session_id",UserSession.sessionId);
				obj.put("order_id",params[0]);
				obj.put("o_status",params[1]);
				url = ApiUrls.ADD_ORDERS_STATUS_URL;
				break;
				
			case 5:
				// Type 5 shares the order-list URL with type 1 but sends order_id instead of page,
				// and its reply goes to onOrderInfoResponse.
				url = ApiUrls.ORDERS_URL;
				obj.put("u_id", UserSession.userId);
				obj.put("session_id", UserSession.sessionId);
				obj.put("order_id", params[0]);
				break;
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
