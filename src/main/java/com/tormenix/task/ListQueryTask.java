/*
 * Fetches the category goods list by posting an empty JSON object to CATEGORY_GOODS_URL. The
 * response reaches onCategoryGoods on the UI thread, or onNetworkError if it is null.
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

/**
 * 首页分类商品列表Task
 * 
 */
public final class ListQueryTask extends AsyncTask<String, String, String> {

	private JsonCallback callback;

	public ListQueryTask(JsonCallback callback) {
		this.callback = callback;
	}

	@Override
	protected final String doInBackground(String... params) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			JSONObject jsonObject = new JSONObject();
			nameValuePairs.add(new BasicNameValuePair("params", jsonObject
					.toString()));
			// Any arguments given to execute are not read.
			publishProgress(Utils.post(ApiUrls.CATEGORY_GOODS_URL,
					nameValuePairs));
		} catch (Exception e) {
			e.printStackTrace();
			// Called on the background thread; since nothing was published, no other callback
			// method follows.
			callback.postParseError();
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
				callback.onCategoryGoods(result);
			} else {
				callback.onNetworkError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception thrown by onCategoryGoods is reported as a parse error.
			callback.onParseError();
		}
	}
}
