/*
 * Runs one shopping-cart request in the background and routes the response to the matching
 * JsonCallback method: mode 0 adds goods, 1 deletes a cart entry, 2 changes a quantity and 3 loads
 * the cart. Every request carries the user id and session id from UserSession. The response is
 * passed through publishProgress, so delivery happens in onProgressUpdate on the UI thread and
 * onPostExecute has nothing left to do.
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
 * 购物车Task
 * 
 */
public final class CartTask extends AsyncTask<String, String, String> {

	private JsonCallback callback;
	private int mode = 0;

	public CartTask(JsonCallback callback, int mode) {
		this.callback = callback;
		this.mode = mode;
	}

	@Override
	protected final String doInBackground(String... params) {
		try {
			String url = null;
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			JSONObject jsonObject = new JSONObject();
			switch (mode) {
			case 0:// add to cart
				url = ApiUrls.ADD_CART_URL;
				jsonObject.put("u_id", UserSession.userId);
				jsonObject.put("session_id", UserSession.sessionId);
				jsonObject.put("goods_id", params[0]);
				jsonObject.put("cnt", params[1]);
				break;

			case 1:// delete from cart
				url = ApiUrls.DEL_CART_URL;
				jsonObject.put("u_id", UserSession.userId);
				jsonObject.put("session_id", UserSession.sessionId);
				jsonObject.put("cart_id", params[0]);
				break;

			case 2:// edit cart
				url = ApiUrls.EDIT_CART_URL;
				jsonObject.put("u_id", UserSession.userId);
				jsonObject.put("session_id", UserSession.sessionId);
				jsonObject.put("cart_id", params[0]);
				jsonObject.put("cnt", params[1]);
				break;
			case 3:// get cart goods
				jsonObject.put("u_id", UserSession.userId);
				jsonObject.put("session_id", UserSession.sessionId);
				url = ApiUrls.CART_INFO_URL;
				break;
			}
			// The whole JSON object travels as the value of one params form field.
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
				switch (mode) {
				case 0:// add to cart
					callback.onAddToCart(result);
					break;
				case 1:// delete from cart
					callback.onDeleteCart(result);
					break;
				case 2:// edit cart
					callback.onEditCart(result);
					break;
				case 3:// get cart goods
					callback.onCartInfo(result);
					break;
				}
			} else {
				// A null response is reported as a network error.
				callback.onNetworkError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onRequestError();
		}
	}
}
