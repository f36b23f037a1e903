/*
 * Starts AppUpgradeService when the update dialog is answered, passing the stored version info as
 * a Serializable extra named version. VersionCheckCallback sets UserSession.versionInfo before the
 * dialog is shown. which is not checked, so any button using this listener starts the service.
 */
package com.tormenix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tormenix.api.UserSession;
import com.tormenix.service.AppUpgradeService;

final class UpgradeDialogClickListener implements DialogInterface.OnClickListener {

	private IndexActivity activity;

	UpgradeDialogClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, AppUpgradeService.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("version", UserSession.versionInfo);
		intent.putExtras(bundle);
		activity.startService(intent);
	}
}
