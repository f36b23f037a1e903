/*
 * Checks logging in against the test server. A successful log-in fills UserSession and the
 * "config" shared preferences. After a simulated process restart, the login form comes back filled
 * only if remember-password stayed checked. Empty fields are refused in order, and a wrong
 * password leaves no session behind.
 */
package com.tormenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.api.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** J6: log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestCase {

	/**
	 * Mode 0 is Context.MODE_PRIVATE; the file name must match the one the app writes, or every
	 * read here returns its default.
	 */
	static SharedPreferences config() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
	}

	static LoginActivity openLogin() {
		// Builds a fresh login screen through create, start and resume, without going through the
		// home screen.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void logInStoresTheSessionAndFillsTheFormAfterARestart() throws Exception {
		logIn();
		assertEquals("登录成功", toast());
		assertTrue(UserSession.loggedIn);
		assertEquals("小洁", UserSession.nickname);
		assertEquals(UserSession.sessionId, config().getString("session_id", null));
		assertTrue(config().getBoolean("record_pwd", false));
		// Push registration is checked through the log Robolectric captured for that tag, which
		// must name the demo phone number as the account.
		assertTrue(ShadowLog.getLogsForTag("XGPushManager").stream()
				.anyMatch(log -> log.msg.equals("registerPush account=" + DEMO_TEL)));

		resetProcessState(); // a new process: only the "config" preferences are left
		startApp();
		View form = openLogin().getWindow().getDecorView();
		// After the restart, both fields come back from the saved preferences.
		assertEquals(DEMO_TEL, text(form, R.id.input_account_normal_login));
		assertEquals(DEMO_PASSWORD, text(form, R.id.input_password_normal_login));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		LoginActivity login = openLogin();
		View form = login.getWindow().getDecorView();
		click(form, R.id.button_normal_login);
		// The empty account is checked first and the empty password next, both before any server
		// call; only the wrong password needs waitForToast, since it waits on the reply.
		assertEquals("账号不能为空", toast());
		type(form, R.id.input_account_normal_login, DEMO_TEL);
		click(form, R.id.button_normal_login);
		assertEquals("密码不能为空", toast());
		type(form, R.id.input_password_normal_login, "654321");
		click(form, R.id.button_normal_login);
		waitForToast("账号或密码错误");
		assertFalse(login.isFinishing());
		assertFalse(UserSession.loggedIn);
		// A failed log-in stores no session id.
		assertNull(config().getString("session_id", null));
	}

	@Test
	public void anUncheckedRememberPasswordLeavesTheFormEmptyNextTime() throws Exception {
		LoginActivity login = openLogin();
		View form = login.getWindow().getDecorView();
		type(form, R.id.input_account_normal_login, DEMO_TEL);
		type(form, R.id.input_password_normal_login, DEMO_PASSWORD);
		// This click turns remember-password off, so no password is saved under user_pwd.
		click(form, R.id.checkbox_autologin_password);
		click(form, R.id.button_normal_login);
		waitFor(login::isFinishing);
		assertNull(config().getString("user_pwd", null));

		resetProcessState();
		startApp();
		form = openLogin().getWindow().getDecorView();
		// With remember-password off, even the account field is empty after a restart.
		assertEquals("", text(form, R.id.input_account_normal_login));
		assertEquals("", text(form, R.id.input_password_normal_login));
	}
}
