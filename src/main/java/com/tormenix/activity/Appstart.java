/*
 * Start screen that prepares global session state while a fade-in plays. It turns off analytics
 * and push debug output and fills the static UserSession fields: version name, login state, main
 * key and classify key. It registers for push either anonymously or under the user's phone number.
 * It fetches the category list only when no classify key is stored. The 2.3 second fade is handed
 * to SplashAnimationListener, which decides what follows.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.Utils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.api.UserSession;
import com.tormenix.task.ListQueryTask;

public class Appstart extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.setDebugMode(false);
		XGPushConfig.enableDebug(this, false);
		// The version name lives in a static field, so it is looked up once per process. If the
		// lookup fails it stays null, and the next start tries again.
		if (UserSession.versionName == null) {
			PackageManager packageManager = getPackageManager();
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(
						getPackageName(), 0);
				UserSession.versionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		Utils.syncLoginFlags(this, 0);
		Utils.syncUserSession(this, 0);
		// A user who is not logged in has the push-account flag cleared and registers without an
		// account.
		if (!UserSession.loggedIn) {
			UserSession.pushAccountBound = false;
			XGPushManager.registerPush(getApplicationContext());
		} else {
			// A logged-in user is registered under UserSession.tel as the push account.
			XGPushManager.registerPush(getApplicationContext(),
					UserSession.tel);
		}
		UserSession.mainKey = Utils
				.syncMainKey(this, 0, null);
		// Each "Set" flag just records whether the matching sync call returned a non-null key.
		UserSession.mainKeySet = UserSession.mainKey != null;
		UserSession.classifyKey = Utils
				.syncClassifyKey(this, 0, null);
		UserSession.classifyKeySet = UserSession.classifyKey != null;
		// The list is queried only when no classify key was restored. AppstartCallback receives
		// that result.
		if (!UserSession.classifyKeySet) {
			AppstartCallback task = new AppstartCallback(this);
			new ListQueryTask(task).execute();
		}
		// Opacity goes from 0.5 to 1.0 over 2300 ms. Fill-after keeps the view fully opaque once
		// the fade ends.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5F, 1.0F);
		alphaAnimation.setDuration(2300L);
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setFillBefore(false);
		alphaAnimation.setAnimationListener(new SplashAnimationListener(this));
		LinearLayout layout = (LinearLayout) findViewById(R.id.splashframeid);
		layout.startAnimation(alphaAnimation);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
