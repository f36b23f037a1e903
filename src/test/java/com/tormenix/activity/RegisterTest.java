/*
 * Tests the registration screen against the test server. Tapping the agreement text opens
 * WebviewActivity with pageType 2. A new number registers with the SMS code the server issued,
 * then logs in. The send-code button checks for a phone number and counts down sixty seconds even
 * when the server refuses the number. The fields are validated in a fixed order before any request
 * is sent.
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

/** J7: register. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestCase {
	/**
	 * Not registered on the test server, unlike DEMO_TEL, which the send-code test expects to be
	 * refused as already registered.
	 */
	private static final String NEW_TEL = "13900000001";

	private RegisterActiivity register;
	private View form;

	@Before
	public void openRegister() {
		register = Robolectric.buildActivity(RegisterActiivity.class).setup().get();
		form = register.getWindow().getDecorView();
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() {
		click(form, R.id.protocal_text);
		WebviewActivity page = follow(register, WebviewActivity.class);
		// pageType 2 makes the web page open with the agreement title.
		assertEquals(2, UserSession.pageType);
		assertEquals("注册协议", text(page.getWindow().getDecorView(), R.id.webview_activity_title));

		type(form, R.id.register_phone, NEW_TEL);
		click(form, R.id.button_send_code);
		waitForToast("验证码已发送");
		// The test server returns the code it issued to that number.
		type(form, R.id.register_code, server.smsCode(NEW_TEL));
		type(form, R.id.input_password_register, "abc123");
		click(form, R.id.button_register);
		waitForToast("注册成功");
		assertTrue(register.isFinishing());

		logIn(NEW_TEL, "abc123");
		assertEquals(NEW_TEL, UserSession.tel);
	}

	@Test
	public void sendCodeNeedsAPhoneAndCountsDownSixtySecondsOnItsButton() {
		click(form, R.id.button_send_code);
		assertEquals("请输入手机号", toast());
		assertEquals("获取验证码", text(form, R.id.button_send_code));

		type(form, R.id.register_phone, DEMO_TEL);
		click(form, R.id.button_send_code);
		waitForToast("该手机号已注册");
		// One second into the countdown the button reads "59秒" and cannot be clicked; after the
		// remaining 59 s it reads "重新验证" and can be clicked again.
		idleFor(1000);
		assertEquals("59秒", text(form, R.id.button_send_code));
		assertFalse(form.findViewById(R.id.button_send_code).isClickable());
		idleFor(59000);
		assertEquals("重新验证", text(form, R.id.button_send_code));
		assertTrue(form.findViewById(R.id.button_send_code).isClickable());
	}

	@Test
	public void phoneCodeAndPasswordAreCheckedInOrder() {
		// Each row is phone, code, password and the expected toast; every row fills one more field
		// correctly, so the checks fire in the listed order. Passwords of 5 and 12 characters are
		// both refused.
		String[][] steps = {
				{ "", "", "", "请输入手机号" },
				{ "1390000000", "", "", "请输入正确的手机号" },
				{ NEW_TEL, "", "", "请输入验证码" },
				{ NEW_TEL, "123456", "", "请输入密码" },
				{ NEW_TEL, "123456", "abc12", "请输入6-11位密码" },
				{ NEW_TEL, "123456", "abc123456789", "请输入6-11位密码" } };
		for (String[] step : steps) {
			type(form, R.id.register_phone, step[0]);
			type(form, R.id.register_code, step[1]);
			type(form, R.id.input_password_register, step[2]);
			click(form, R.id.button_register);
			assertEquals(step[3], toast());
		}
		// A 6-character password passes the local checks, so the made-up code reaches the server,
		// which rejects it.
		type(form, R.id.input_password_register, "abc123");
		click(form, R.id.button_register);
		waitForToast("验证码错误");
		assertFalse(register.isFinishing());
	}
}
