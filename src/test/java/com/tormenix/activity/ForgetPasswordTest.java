/*
 * Tests the two-step password reset: step one sends an SMS code and checks it, and step two sets
 * and confirms a new password. One button advances both steps, and its label tells which step is
 * showing. openForgetPassword opens a fresh screen for each test.
 */
package com.tormenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.api.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J8: forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends AppTestCase {
	private ForgetPasswordActivity screen;
	private View form;

	@Before
	public void openForgetPassword() {
		screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		form = screen.getWindow().getDecorView();
	}

	/** Step one with the SMS code the server sent: step two shows. */
	private void verifyPhone() {
		type(form, R.id.forget_phone_input, DEMO_TEL);
		click(form, R.id.send_code_btn);
		waitForToast("验证码已发送");
		// The code is the one the test server sent to this number.
		type(form, R.id.code_input, server.smsCode(DEMO_TEL));
		click(form, R.id.goto_cct_btn);
		// The button's label changes when step two appears, so waiting on it waits for the code
		// check to finish.
		waitFor(() -> "提交".equals(text(form, R.id.goto_cct_btn)));
	}

	@Test
	public void verifyThePhoneThenSetANewPasswordThatLogsIn() {
		verifyPhone();
		assertEquals(View.GONE, form.findViewById(R.id.step_1_cf).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.step_2_cf).getVisibility());
		type(form, R.id.new_password_input, "654321");
		type(form, R.id.confirm_password_input, "654321");
		click(form, R.id.goto_cct_btn);
		waitForToast("密码重置成功");
		assertTrue(screen.isFinishing());

		logIn(DEMO_TEL, "654321");
		assertTrue(UserSession.loggedIn);
	}

	@Test
	public void stepOneRefusesAMissingOrWrongPhoneOrCode() {
		click(form, R.id.send_code_btn);
		assertEquals("请输入手机号", toast());
		click(form, R.id.goto_cct_btn);
		assertEquals("请输入手机号码", toast());
		// Ten digits are rejected as malformed before any request is made.
		type(form, R.id.forget_phone_input, "1380000000");
		click(form, R.id.goto_cct_btn);
		assertEquals("请输入正确的手机号", toast());
		type(form, R.id.forget_phone_input, "13900000009");
		click(form, R.id.send_code_btn);
		waitForToast("该手机号未注册");
		// The latest dialog is the loading dialog of the request just made; it is kept to watch
		// the wrong-code check below.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		type(form, R.id.forget_phone_input, DEMO_TEL);
		click(form, R.id.goto_cct_btn);
		assertEquals("请输入验证码", toast());

		type(form, R.id.code_input, "000000");
		click(form, R.id.goto_cct_btn);
		// A wrong code still goes to the server, as the loading dialog shows, and once it closes
		// step one remains.
		assertTrue(loading.isShowing());
		waitFor(() -> !loading.isShowing());
		assertEquals("下一步", text(form, R.id.goto_cct_btn));
		assertEquals(View.VISIBLE, form.findViewById(R.id.step_1_cf).getVisibility());
	}

	@Test
	public void stepTwoChecksBothPasswordsAndARefusedResetKeepsTheScreen() {
		verifyPhone();
		// Each row holds the new password, the confirmation and the expected toast. A
		// six-character password with an empty confirmation gets the same toast as an empty
		// password, and a twelve-character confirmation is outside the 6 to 11 range.
		String[][] steps = {
				{ "", "", "请输入新密码" },
				{ "12345", "", "请输入6-11位密码" },
				{ "654321", "", "请输入新密码" },
				{ "654321", "123456789012", "请输入6-11位密码" } };
		for (String[] step : steps) {
			type(form, R.id.new_password_input, step[0]);
			type(form, R.id.confirm_password_input, step[1]);
			click(form, R.id.goto_cct_btn);
			assertEquals(step[2], toast());
		}
		// The new password from the last row stays typed and only the confirmation differs; this
		// refusal is awaited, while the loop's toasts are read right after each click.
		type(form, R.id.confirm_password_input, "654320");
		click(form, R.id.goto_cct_btn);
		waitForToast("两次输入的密码不一致");
		assertFalse(screen.isFinishing());
	}
}
