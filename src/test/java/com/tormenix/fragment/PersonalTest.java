/*
 * Tests the personal tab's user info, its rows and logout. openPersonalTab logs in through the
 * login form and clicks the remember-account box when the account is not to be kept. The logout
 * tests then open a new login form: it shows the demo credentials when they were remembered and
 * empty fields when not. Each row is tapped in turn and must start its own screen; the about row
 * is followed into the web page screen to check its title.
 */
package com.tormenix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.activity.AddressManageActivity;
import com.tormenix.activity.EditUserMsgActivity;
import com.tormenix.activity.FeedbackActivity;
import com.tormenix.activity.IndexActivity;
import com.tormenix.activity.LoginActivity;
import com.tormenix.activity.NoticeActivity;
import com.tormenix.activity.OrderActivity;
import com.tormenix.activity.ResetPasswordActivity;
import com.tormenix.activity.WebviewActivity;
import com.tormenix.api.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J16: the personal tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest extends AppTestCase {
	private IndexActivity index;
	private View screen;

	/** Starts the app, logs in (remembering the account or not) and opens the personal tab. */
	private void openPersonalTab(boolean rememberAccount) {
		index = startApp();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View form = login.getWindow().getDecorView();
		type(form, R.id.input_account_normal_login, DEMO_TEL);
		type(form, R.id.input_password_normal_login, DEMO_PASSWORD);
		if (!rememberAccount) {
			// The box starts ticked, so one click turns remembering off.
			click(form, R.id.checkbox_autologin_account);
		}
		click(form, R.id.button_normal_login);
		// The login screen finishes on success; only then is the personal tab opened from the
		// index.
		waitFor(login::isFinishing);
		screen = index.getWindow().getDecorView();
		click(screen, R.id.tab_rb_personal);
		idleFor(100);
	}

	private Dialog tapLogout() {
		click(screen, R.id.userInfo_logout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Logout first asks for confirmation in a dialog.
		assertTrue(dialog.isShowing());
		assertEquals("确认退出此账号?", text(dialog.getWindow().getDecorView(), R.id.dialog_message_text));
		return dialog;
	}

	private static View loginForm() {
		// A new login screen shows whatever was stored for the next login.
		return Robolectric.buildActivity(LoginActivity.class).setup().get().getWindow().getDecorView();
	}

	@Test
	public void showsTheUserAndLogoutReturnsHomeKeepingRememberedCredentials() {
		openPersonalTab(true);
		assertEquals("昵称：小洁", text(screen, R.id.userInfo_nickname));
		assertEquals("帐号：" + DEMO_TEL, text(screen, R.id.userInfo_account));

		click(tapLogout().getWindow().getDecorView(), R.id.positiveButton);
		// Confirming ends the in-memory session, removes the stored session id and switches back
		// to the home tab.
		idleFor(100);
		assertFalse(UserSession.loggedIn);
		SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
		assertNull(config.getString("session_id", null));
		assertTrue(((RadioButton) screen.findViewById(R.id.tab_rb_main)).isChecked());
		assertTrue(index.getSupportFragmentManager().findFragmentByTag("mainFragment").isVisible());
		View form = loginForm();
		assertEquals(DEMO_TEL, text(form, R.id.input_account_normal_login));
		assertEquals(DEMO_PASSWORD, text(form, R.id.input_password_normal_login));
	}

	@Test
	public void eachRowOpensItsScreen() {
		openPersonalTab(true);
		Object[][] rows = {
				{ R.id.person_order, OrderActivity.class },
				{ R.id.person_address, AddressManageActivity.class },
				{ R.id.person_notice, NoticeActivity.class },
				{ R.id.person_feedback, FeedbackActivity.class },
				{ R.id.person_reset, ResetPasswordActivity.class },
				{ R.id.userInfo_editIcon, EditUserMsgActivity.class } };
		// getNextStartedActivity removes the intent it returns, so each row's check sees only the
		// activity that its own click started.
		for (Object[] row : rows) {
			click(screen, (Integer) row[0]);
			assertEquals(((Class<?>) row[1]).getName(),
					shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		}
		click(screen, R.id.person_web);
		Activity about = follow(index, WebviewActivity.class);
		// The about page is opened with page type 1 recorded in the session.
		assertEquals(1, UserSession.pageType);
		assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.webview_activity_title));
	}

	@Test
	public void logoutCanBeCancelledAndForgetsTheAccountWhenNotRemembered() {
		openPersonalTab(false);
		// Cancelling closes the dialog but keeps the session and the personal tab.
		click(tapLogout().getWindow().getDecorView(), R.id.negativeButton);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(UserSession.loggedIn);
		assertTrue(((RadioButton) screen.findViewById(R.id.tab_rb_personal)).isChecked());

		click(tapLogout().getWindow().getDecorView(), R.id.positiveButton);
		assertFalse(UserSession.loggedIn);
		View form = loginForm();
		// Without remembering, logout leaves both login fields empty.
		assertEquals("", text(form, R.id.input_account_normal_login));
		assertEquals("", text(form, R.id.input_password_normal_login));
	}
}
