/*
 * Starts AppUpgradeService when the upgrade dialog is confirmed, passing the version info that
 * PersonalCallback stored in pendingTask.
 */
package com.tormenix.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tormenix.service.AppUpgradeService;

final class UpgradeConfirmListener implements DialogInterface.OnClickListener {

	private PersonalFragment fragment;

	UpgradeConfirmListener(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.alertDialog.dismiss();
		Intent startService = new Intent(this.fragment.context,
				AppUpgradeService.class);
		Bundle bundle = new Bundle();
		// The service receives whatever pendingTask holds under the key version, so
		// PersonalCallback must set it before the dialog is shown.
		bundle.putSerializable("version", this.fragment.pendingTask);
		startService.putExtras(bundle);
		this.fragment.context.startService(startService);
	}
}
