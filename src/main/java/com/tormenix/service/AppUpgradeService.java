/*
 * Downloads an upgrade APK in the background and shows its progress in a custom status-bar
 * notification. onStart reads a ShareInfo from the intent, builds the target path under the
 * upgrade directory, posts notification id 0 and starts UpgradeTask on a new thread. That thread
 * calls downloadApk, which streams the file and refreshes the same notification in 5 percent
 * steps. UpgradeHandler then reads apkPath, notification, versionInfo and installIntent straight
 * from this service to show the result, which is why those fields are package-visible.
 */
package com.tormenix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.tormenix.R;
import com.tormenix.activity.IndexActivity;
import com.tormenix.api.ApiUrls;
import com.tormenix.model.ShareInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/***
 * 
 * App升级下载
 * 
 */

public class AppUpgradeService extends Service {

	String apkPath;
	NotificationManager notificationManager;
	Notification notification;
	ShareInfo versionInfo;
	private RemoteViews notificationViews;
	PendingIntent installIntent;
	Intent activityIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			// Expects the intent to carry a "version" extra holding a ShareInfo; its appName
			// becomes the file name inside the upgrade directory.
			versionInfo = (ShareInfo) intent.getExtras().getSerializable("version");
			apkPath = ApiUrls.SD_ROOT_PATH + "/app/upgrade/" + versionInfo.appName;
			// The directory is created here so that createNewFile in downloadApk has a parent to
			// write into.
			File fileDirs = new File(ApiUrls.SD_ROOT_PATH + "/app/upgrade/");
			if (!fileDirs.exists()) {
				fileDirs.mkdirs();
			}
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notificationViews = new RemoteViews(this.getPackageName(), R.layout.notification_upgrade_progress);
			notificationViews.setTextViewText(R.id.tvNoticifationTitle, "正在下载");
			notificationViews.setTextViewText(R.id.tvNoticifationPercent, "0%");
			notificationViews.setProgressBar(R.id.pbNotificationProgressbar, 100, 0, false);
			notification.contentView = notificationViews;
			activityIntent = new Intent(this, IndexActivity.class);
			// 提交到状态栏
			notificationManager.notify(0, notification);
			// 新开线程下载
			UpgradeHandler mHandler = new UpgradeHandler(AppUpgradeService.this);
			// One Message is shared: UpgradeTask sets its what to 1 or 0 and sends it to mHandler
			// exactly once.
			Message msg = new Message();
			new Thread(new UpgradeTask(this, msg, mHandler)).start();
		}
	}

	/**
	 * Runs on the worker thread; returns true after the whole stream is copied, and false when the
	 * path leaves the upgrade directory or any exception is thrown.
	 */
	final boolean downloadApk() {
		boolean flag;
		try {
			File apkFile = new File(apkPath);
			// Refuses to write anywhere but the upgrade directory, for example when appName
			// contains "../".
			if (!isInUpgradeDir(apkFile)) {
				return false;
			}
			URL url = new URL(versionInfo.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn == null)
				return true;
			int size = conn.getContentLength();
			InputStream is = conn.getInputStream();
			if (apkFile.exists()) {
				apkFile.delete();
			}
			apkFile.createNewFile();
			OutputStream os = new FileOutputStream(apkFile, false);
			byte buffer[] = new byte[1024];
			int readsize = 0;
			int percent = 0;
			int count = 0;
			for (;;) {
				readsize = is.read(buffer);
				if (readsize == -1) {
					break;
				}
				os.write(buffer, 0, readsize);
				os.flush();
				count += readsize;
				// The first chunk always moves percent to 5; after that it rises by 5 only once
				// count*100/size is 5 or more above it. With size 10000 and 1024-byte reads it
				// shows 5, 10, 15 after three reads. count*100L is a long, so files over about 21
				// MB don't overflow int.
				if (percent == 0 || (((count * 100L) / size) - 5) >= percent) {
					percent += 5;
					notificationViews.setTextViewText(R.id.tvNoticifationPercent, percent + "%");
					notificationViews.setProgressBar(R.id.pbNotificationProgressbar, 100, percent, false);
					notificationManager.notify(0, notification); // 更新状态栏的进度条显示
				}
			}
			conn.disconnect();
			is.close();
			os.close();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * Both paths are canonical, so ".." and symlinks are resolved first. The trailing separator
	 * keeps a sibling such as "upgrade2" from passing the prefix check.
	 */
	private static boolean isInUpgradeDir(File file) throws IOException {
		String base = new File(ApiUrls.SD_ROOT_PATH + "/app/upgrade/").getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
}
