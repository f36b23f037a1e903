/*
 * Loads the next page from ARTICLE_URL by requesting the page after UserSession.pageIndex, with an
 * optional TimedDialog shown from onPreExecute to onPostExecute. The response goes to onResult on
 * the UI thread, or to onNetworkError when it is null.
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
 * 加载下一页task
 * 
 */
public final class NextPageTask extends AsyncTask<String, String, String> {

	private JsonCallback callback;
	private TimedDialog dialog;
	private boolean showDialog;

	public NextPageTask(TimedDialog dialog, JsonCallback callback,
			boolean showDialog) {
		this.callback = callback;

		this.dialog = dialog;
		this.showDialog = showDialog;
	}

	@Override
	protected final String doInBackground(String... params) {
		try {
			String url = ApiUrls.ARTICLE_URL;
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			JSONObject jsonobject = new JSONObject();
			// The index is only read here, never advanced. With pageIndex 2 the request asks for
			// page 3, and running the task again before pageIndex changes asks for page 3 again.
			jsonobject.put("page", (UserSession.pageIndex + 1));
			nameValuePairs.add(new BasicNameValuePair("params", jsonobject
					.toString()));
			publishProgress(Utils.post(url, nameValuePairs));
		} catch (Exception e) {
			e.printStackTrace();
			// Runs on the worker thread; onPostExecute still dismisses the dialog afterwards.
			callback.postParseError();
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
				callback.onResult(result);
			} else {
				callback.onNetworkError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onRequestError();
		}
	}
}
