/*
 * Tests the change-password screen, logging in before each test. A successful change lets the new
 * password log in. Empty fields are refused in order, then a mismatched repeat, all before any
 * request; a wrong old password is refused by the server.
 */
package com.tormenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.api.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J9: change password, logged in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest extends AppTestCase {
	private ResetPasswordActivity screen;
	private View form;

	@Before
	public void logInAndOpen() {
		logIn();
		screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		form = screen.getWindow().getDecorView();
	}

	/**
	 * Retypes all three fields on every call and then submits.
	 */
	private void fill(String old, String changed, String repeat) {
		type(form, R.id.reset_password_old, old);
		type(form, R.id.reset_password_new, changed);
		type(form, R.id.reset_password_confirm, repeat);
		click(form, R.id.reset_password_submit);
	}

	@Test
	public void changeThePasswordThenTheNewOneLogsIn() {
		fill(DEMO_PASSWORD, "654321", "654321");
		waitForToast("密码修改成功");
		assertTrue(screen.isFinishing());

		// Cleared by hand so that the next assertion can only pass through a log-in with the new
		// password.
		UserSession.loggedIn = false;
		logIn(DEMO_TEL, "654321");
		assertTrue(UserSession.loggedIn);
	}

	@Test
	public void emptyFieldsAMismatchAndAWrongOldPasswordAreRefused() {
		// Each row is old, new, repeat and the expected toast; these checks run before any
		// request.
		String[][] steps = {
				{ "", "", "", "请输入原始密码" },
				{ DEMO_PASSWORD, "", "", "请输入新密码" },
				{ DEMO_PASSWORD, "654321", "", "请再次输入新密码" },
				{ DEMO_PASSWORD, "654321", "654320", "两次输入的密码不一致" } };
		for (String[] step : steps) {
			fill(step[0], step[1], step[2]);
			assertEquals(step[3], toast());
		}
		// A wrong old password passes the local checks and is refused by the server; the screen
		// stays open.
		fill("111111", "654321", "654321");
		waitForToast("原密码错误");
		assertFalse(screen.isFinishing());
	}
}
