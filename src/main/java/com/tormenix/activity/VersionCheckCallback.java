/*
 * Reacts to the version check. Errors are ignored silently. Only a result with isFirst false
 * stores the version in UserSession and asks IndexActivity to show the update dialog.
 */
package com.tormenix.activity;

import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.model.ShareInfo;

final class VersionCheckCallback extends JsonCallback {

	private IndexActivity activity;

	VersionCheckCallback(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onParseError() {
	}

	@Override
	public void onRequestError() {
	}

	@Override
	public void onNetworkError() {
	}
	
	@Override
	public void onShareInfo(String path, ShareInfo version, boolean isFirst) {
		if(!isFirst){
			UserSession.versionInfo = version;
			activity.showUpdateDialog();
		}
	}
}
