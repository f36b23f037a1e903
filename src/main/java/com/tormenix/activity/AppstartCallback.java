/*
 * Handles the category reply fetched at app start: a reply with code 200 is handed whole to
 * Utils.syncClassifyKey under key 1, and malformed JSON is only printed.
 */
package com.tormenix.activity;

import com.handmark.pulltorefresh.library.Utils;
import com.tormenix.callback.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class AppstartCallback extends JsonCallback {
	private Appstart activity;
	
	AppstartCallback(Appstart activity){
		this.activity=activity;
	}
	
	// Errors during startup are silently ignored
	@Override
	public final void onParseError() {
	}

	@Override
	public final void onRequestError() {
	}

	@Override
	public final void onNetworkError() {
	}

	@Override
	public final void onCategoryGoods(String responseInfo) {
		try {
			JSONObject json=new JSONObject(responseInfo);
			if(json.getInt("code")==200){
				Utils.syncClassifyKey(activity,1,responseInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
