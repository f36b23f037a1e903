/*
 * Logs the user out when the personal fragment's confirm button is pressed. It dismisses the
 * dialog and clears the static UserSession fields and the current address. It then syncs the
 * cleared session and the login flags, and finally notifies IndexActivity's shared callback and
 * flags pages for refresh.
 */
package com.tormenix.fragment;

import android.content.DialogInterface;

import com.handmark.pulltorefresh.library.Utils;
import com.tencent.android.tpush.XGPushManager;
import com.tormenix.activity.IndexActivity;
import com.tormenix.api.AppState;
import com.tormenix.api.UserSession;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {

	private PersonalFragment fragment;

	LogoutConfirmListener(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.alertDialog.dismiss();
		UserSession.loggedIn = false;
		// Account and password survive logout only when they are remembered
		if (!UserSession.autoLogin) {
			UserSession.tel = null;
			UserSession.userPwd = null;
		}
		UserSession.userId = null;
		UserSession.nickname = null;
		UserSession.userType = null;
		UserSession.headPicUrl = null;
		UserSession.sessionId = null;
		AppState.currentAddress = null;
		XGPushManager.registerPush(fragment.context);

		Utils.syncUserSession(this.fragment.context, 1);
		// autoLogin is cleared only after the credential check above has used it.
		UserSession.autoLogin = false;
		Utils.syncLoginFlags(this.fragment.context, 1);

		IndexActivity.sharedCallback.onStart();
		UserSession.needRefresh = true;

	}
}
