/*
 * Hosts the five-tab main screen. Each tab click calls switchFragment, which empties the fragment
 * back stack and adds the chosen fragment under a tag. updateTabSelection then checks the button
 * for currentIndex. The basket and personal tabs open only when UserSession.loggedIn is set;
 * otherwise the previous tab stays checked and the login screen starts. The static
 * currentFragmentTag remembers which fragment is shown. onDestroy resets it along with several
 * UserSession and MainFragment fields. onResume starts a version check once per reset of
 * UserSession.versionChecked.
 */
package com.tormenix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.Utils;
import com.handmark.pulltorefresh.library.Toasts;
import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.api.ApiUrls;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.callback.TaskListener;
import com.tormenix.fragment.BasketFragment;
import com.tormenix.fragment.MainFragment;
import com.tormenix.fragment.PersonalFragment;
import com.tormenix.fragment.ServiceFragment;
import com.tormenix.fragment.ShareFragment;
import com.tormenix.task.VersionCheckTask;
import com.tormenix.widgets.TimedDialog;

/**
 * 主页面
 * 
 */
public class IndexActivity extends FragmentActivity implements View.OnClickListener {
	private RadioButton homeTab, serviceTab, basketTab, personalTab, shareTab;// 主视图，订单视图，购物车视图， 我的， 会员分享
	/**
	 * All five fragments are created once in onCreate and reused on every switch.
	 */
	Fragment homeFragment, serviceFragment;
	private Fragment basketFragment, personalFragment, shareFragment;

	private JsonCallback versionCallback;
	/**
	 * Static; onCreate sets it to this activity's taskListener, so code elsewhere can reach the
	 * listener without holding the activity.
	 */
	public static TaskListener sharedCallback;
	/**
	 * Time of the last back press on the home tab, in milliseconds. It starts at 0, so the first
	 * press there only shows the toast.
	 */
	private long lastBackPressTime;

	private FragmentManager fragmentManager;
	private TimedDialog timedDialog;

	/**
	 * Values 0 to 4 map to home, service, basket, personal and share; any other value leaves the
	 * buttons unchanged.
	 */
	int currentIndex = 0;// 角标，为了主页面返回后，选中的tab图标
	/**
	 * Static, so it outlives this instance; onDestroy must reset it, or the next instance's first
	 * switchFragment would see "mainFragment" already set and add nothing.
	 */
	private static String currentFragmentTag = "";// 全局变量，主要记录当前的fragment

	private TaskListener taskListener = new IndexTabListener(this);

	// 切换不同的Tab页面
	final void updateTabSelection() {
		// Re-checking the button for currentIndex puts the selection back on the current tab when
		// a login-gated tab was tapped and refused.
		switch (currentIndex) {
		case 0:
			homeTab.setChecked(true);
			break;
		case 1:
			serviceTab.setChecked(true);
			break;
		case 2:
			basketTab.setChecked(true);
			break;
		case 3:
			personalTab.setChecked(true);
			break;
		case 4:
			shareTab.setChecked(true);
			break;
		default:
			break;
		}
	}

	// alertDialog 显示更新的对话框
	final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("提示");
		builder.setMessage("存在新版本,是否进行更新");

		// UpgradeDialogClickListener handles the confirm button; the cancel button has no listener
		// and only closes the dialog.
		builder.setPositiveButton("确定", new UpgradeDialogClickListener(this));
		builder.setNegativeButton("取消", null);

		builder.create().show();
	}

	// 切换Fragment
	public final void switchFragment(Fragment fragment, String tag) {
		// Asking for the tag already shown does nothing, so repeated taps on one tab do not stack
		// copies of its fragment.
		if (!currentFragmentTag.equals(tag)) {
			// One pop is queued per back stack entry, and the add below is queued after them. Each
			// earlier fragment is removed before the new one appears, leaving one fragment in the
			// container.
			int fragDepth = fragmentManager.getBackStackEntryCount();
			for (int index = 0; index < fragDepth; index++) {
				fragmentManager.popBackStack();
			}
			currentFragmentTag = tag;

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.indexMainContent, fragment, tag);
			// The back stack entry lets the next switch pop this fragment. onKeyDown consumes the
			// back key, so the system never pops it directly.
			fragmentTransaction.addToBackStack(tag);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_rb_main:
			switchFragment(homeFragment, "mainFragment");
			currentIndex = 0;
			updateTabSelection();
			break;
		case R.id.tab_rb_order:
			switchFragment(serviceFragment, "serviceFragment");
			currentIndex = 1;
			updateTabSelection();
			break;
		case R.id.tab_rb_basket:
			// Only a logged-in user reaches the basket; the fragment is registered under
			// "orderFormFragment".
			if (UserSession.loggedIn) {
				switchFragment(basketFragment, "orderFormFragment");
				currentIndex = 2;
				updateTabSelection();
			} else {
				// currentIndex is unchanged here, so this restores the check on the tab that was
				// showing before the tap.
				updateTabSelection();
				Toasts.show(this, "请先进行登录!!");
				startActivity(new Intent(this, LoginActivity.class));
			}
			
			break;
		case R.id.tab_rb_personal:
			if (UserSession.loggedIn) {
				switchFragment(personalFragment, "personalFragment");
				currentIndex = 3;
				updateTabSelection();
			} else {
				updateTabSelection();
				Toasts.show(this, "请先进行登录!!");
				startActivity(new Intent(this, LoginActivity.class));
			}
			
			break;
		case R.id.tab_rb_share:
			switchFragment(shareFragment, "ShareFragment");
			currentIndex = 4;
			updateTabSelection();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);

		// The soft keyboard stays hidden when this screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		timedDialog = new TimedDialog(this);

		Display display = getWindowManager().getDefaultDisplay();
		// Stores the screen width and height in the global ApiUrls fields SESSION_FLAG and
		// SESSION_COUNT.
		ApiUrls.SESSION_FLAG = display.getWidth();
		ApiUrls.SESSION_COUNT = display.getHeight();

		fragmentManager = getSupportFragmentManager();
		homeFragment = new MainFragment();
		serviceFragment = new ServiceFragment();
		basketFragment = new BasketFragment();
		personalFragment = new PersonalFragment();
		shareFragment = new ShareFragment();
		sharedCallback = taskListener;

		// Home is shown before the tab buttons are looked up; switchFragment does not touch them,
		// so this order is allowed.
		switchFragment(homeFragment, "mainFragment");

		versionCallback = new VersionCheckCallback(this);

		homeTab = (RadioButton) findViewById(R.id.tab_rb_main);
		serviceTab = (RadioButton) findViewById(R.id.tab_rb_order);
		basketTab = (RadioButton) findViewById(R.id.tab_rb_basket);
		personalTab = (RadioButton) findViewById(R.id.tab_rb_personal);
		shareTab = (RadioButton) findViewById(R.id.tab_rb_share);

		homeTab.setOnClickListener(this);
		serviceTab.setOnClickListener(this);
		basketTab.setOnClickListener(this);
		personalTab.setOnClickListener(this);
		shareTab.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static tag makes the next instance's first switchFragment add the home
		// fragment.
		currentFragmentTag = "";
		UserSession.pageIndex = 0;
		UserSession.mainKeySet = false;
		UserSession.mainKey = null;
		UserSession.classifyKeySet = false;
		UserSession.classifyKey = null;
		UserSession.versionChecked = false;
		MainFragment.currentPosition = 0;
		UserSession.versionInfo = null;

		Utils.syncMainKey(this, 2, null);
		Utils.syncClassifyKey(this, 2, null);
	}

	// 监听Android系统的返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On any tab other than home, back returns to home instead of leaving the app.
			if (!currentFragmentTag.equals("mainFragment")) {
				// 当前显示的不是main，则返回设置为true
				// 并且tab角标设为0，视图正常显示
				currentIndex = 0;
				homeTab.setChecked(true);
				switchFragment(homeFragment, "mainFragment");
			} else {
				// Example: a press at 10000 ms shows the toast and records the time. A second
				// press at 11500 ms, 1500 ms later, finishes the activity. A press at 12500 ms
				// would toast again.
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					Toasts.show(this, "再按一次返回键,可直接退出程序");
					lastBackPressTime = System.currentTimeMillis();
				} else {
					finish();
				}
			}
			// The back key is consumed in every case, so the default handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// The flag is set before the check starts, so later resumes skip it until onDestroy clears
		// it. When versionInfo is already known, the dialog is shown without running the task.
		if (UserSession.versionChecked == false) {
			UserSession.versionChecked = true;
			if (UserSession.versionInfo == null) {
				new VersionCheckTask(timedDialog, versionCallback, UserSession.versionName, false).execute();
			} else {
				showUpdateDialog();
			}
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
