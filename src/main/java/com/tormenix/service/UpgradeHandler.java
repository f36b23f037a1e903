/*
 * Turns the download result into the final notification on the thread that created it. what 1
 * attaches an install intent for the downloaded file at apkPath. what 0 shows a failure text.
 * Every case, including unknown codes, ends by stopping the service.
 */
package com.tormenix.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class UpgradeHandler extends Handler {
	private AppUpgradeService service;

	UpgradeHandler(AppUpgradeService appUpgradeService) {
		this.service = appUpgradeService;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Uri uri = Uri.fromFile(new File(service.apkPath));
			Intent installApkFileIntent = new Intent(Intent.ACTION_VIEW);
			installApkFileIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			// Stored on the service so the failure case can pass it as well; it stays null unless
			// a download has succeeded on this instance.
			service.installIntent = PendingIntent.getActivity(service, 0, installApkFileIntent, 0);
			service.notification.setLatestEventInfo(service, service.versionInfo.appName, "下载成功，点击安装", service.installIntent);
			service.notificationManager.notify(0, service.notification);
			service.stopSelf();
			break;
		case 0:
			service.notification.setLatestEventInfo(service, service.versionInfo.appName, "下载失败", service.installIntent);
			service.notificationManager.notify(0, service.notification);
			service.stopSelf();
			break;
		default:
			service.stopSelf();
		}
	}
}
