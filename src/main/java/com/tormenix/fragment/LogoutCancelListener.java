/*
 * Handles the negative button of the personal fragment's logout dialog by cancelling the shared
 * alertDialog, leaving the session as it was.
 */
package com.tormenix.fragment;

import android.content.DialogInterface;

final class LogoutCancelListener implements DialogInterface.OnClickListener {

	private PersonalFragment fragment;

	LogoutCancelListener(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.alertDialog.cancel();
	}

}
