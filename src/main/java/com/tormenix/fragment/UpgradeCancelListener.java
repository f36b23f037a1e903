/*
 * Closes the personal fragment's upgrade dialog by cancelling the shared alertDialog, so no
 * upgrade service is started.
 */
package com.tormenix.fragment;

import android.content.DialogInterface;

final class UpgradeCancelListener implements DialogInterface.OnClickListener {

	private PersonalFragment fragment;

	UpgradeCancelListener(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.alertDialog.cancel();
	}
}
