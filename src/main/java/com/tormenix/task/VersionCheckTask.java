/*
 * Checks for a newer app version. It downloads version.xml with a GET from a base address read
 * from the dryclean.server system property, which has a built-in default, and parses it into a
 * ShareInfo. It then reports through onShareInfo whether the running version already matches. A
 * TimedDialog can be shown for the duration.
 */
package com.tormenix.task;

import android.os.AsyncTask;

import java.io.ByteArrayInputStream;

import com.handmark.pulltorefresh.library.Utils;
import com.tormenix.callback.JsonCallback;
import com.tormenix.model.ShareInfo;
import com.tormenix.widgets.TimedDialog;

/**
 * 版本检测Task
 * 
 */
public final class VersionCheckTask extends AsyncTask<String, String, String> {

	private JsonCallback callback;
	private TimedDialog dialog;
	private boolean showDialog;
	private String currentVersion;

	public VersionCheckTask(TimedDialog dialog, JsonCallback callback,
			String version, boolean showDialog) {
		this.callback = callback;
		this.currentVersion = version;

		this.dialog = dialog;
		this.showDialog = showDialog;
	}

	@Override
	protected final String doInBackground(String... params) {
		try {
			publishProgress(Utils.fetch(System.getProperty("dryclean.server", "http://app-host.example/") + "app/version.xml", "GET"));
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
				ShareInfo shareInfo = Utils
						.parseVersion(new ByteArrayInputStream(result
								.getBytes()));
				// Uses an exact string match, so any difference, e.g. 1.2 against 1.2.0, is
				// treated as an update being available. A null currentVersion throws and leads to
				// onRequestError.
				boolean isNew = currentVersion.equals(shareInfo.versionName);
				callback.onShareInfo(isNew ? "您的版本已经是最新版"
						: "有最新版是否进行下载更新?", shareInfo, isNew);
			} else {
				callback.onNetworkError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onRequestError();
		}
	}
}
