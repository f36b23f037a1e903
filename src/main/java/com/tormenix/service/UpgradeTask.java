/*
 * Runnable for the download thread: calls downloadApk and sends the shared Message with what 1 on
 * success, or 0 when it returns false or throws. The handler gets one result either way.
 */
package com.tormenix.service;

import android.os.Handler;
import android.os.Message;

final class UpgradeTask implements Runnable {
	private final Message message;
	private final Handler handler;
	private AppUpgradeService service;

	UpgradeTask(AppUpgradeService appUpgradeService, Message message, Handler handler) {
		this.service = appUpgradeService;
		this.message = message;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			if (service.downloadApk()) {
				message.what = 1;
				handler.sendMessage(message);
			} else {
				message.what = 0;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 0;
			handler.sendMessage(message);
		}
	}
}
