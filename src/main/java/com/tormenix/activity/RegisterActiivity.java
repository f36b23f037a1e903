/*
 * Registration screen with three actions. The send-code button requests a verification code for
 * the typed phone and starts a RegisterCodeTimer built with 60000 and 1000 ms. The register button
 * checks phone, code and password before starting a RegisterTask. The agreement text sets
 * UserSession.pageType to 2 and opens WebviewActivity. Both tasks share the RegisterCallback
 * presenter and the loading dialog created in onCreate.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.Toasts;
import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.RegisterTask;
import com.tormenix.task.SendCodeTask;
import com.tormenix.widgets.TimedDialog;

public class RegisterActiivity extends Activity implements
		android.view.View.OnClickListener {

	private EditText phoneInput, codeInput, passwordInput;
	private Button registerButton;
	private TextView agreementText;
	private TimedDialog loadingDialog;
	JsonCallback presenter;
	Button sendCodeButton;
	private RegisterCodeTimer countDownTimer;

	public void doback(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_send_code:

			String phone = phoneInput.getText().toString();

			// Only emptiness is checked here; the 11-character length check applies to
			// registration, not to code requests.
			if (phone.length() <= 0) {

				Toasts.show(RegisterActiivity.this, "请输入手机号");
				break;

			}

			new SendCodeTask(loadingDialog, presenter, true, 1)
					.execute(new String[] { phone });

			// The timer starts as soon as the request is issued, whatever its outcome.
			countDownTimer.start();

			break;

		case R.id.protocal_text:
			// Set before startActivity so the value is in place when WebviewActivity starts.
			UserSession.pageType = 2;
			startActivity(new Intent(RegisterActiivity.this,
					WebviewActivity.class));
			break;

		case R.id.button_register:

			String phone2 = phoneInput.getText().toString();
			String code = codeInput.getText().toString();
			String password = passwordInput.getText().toString();

			if (phone2.length() <= 0) {

				Toasts.show(RegisterActiivity.this, "请输入手机号");
				break;

			}

			// A 10-digit entry, for example, passes the empty check but fails here; only the
			// length is checked, not that the characters are digits.
			if (phone2.length() != 11) {

				Toasts.show(RegisterActiivity.this, "请输入正确的手机号");
				break;

			}

			if (code.length() <= 0) {

				Toasts.show(RegisterActiivity.this, "请输入验证码");
				break;

			}

			if (password.length() <= 0) {

				Toasts.show(RegisterActiivity.this, "请输入密码");
				break;

			}

			// Accepts lengths 6 through 11 inclusive, so 5 or 12 characters are rejected.
			if (password.length() < 6 || password.length() > 11) {

				Toasts.show(RegisterActiivity.this, "请输入6-11位密码");
				break;

			}

			// Parameter order is phone, password, code, which differs from the order in which the
			// fields are read.
			new RegisterTask(loadingDialog, presenter, true)
					.execute(new String[] { phone2, password, code });

			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		// 查找控件
		phoneInput = (EditText) findViewById(R.id.register_phone);
		codeInput = (EditText) findViewById(R.id.register_code);
		passwordInput = (EditText) findViewById(R.id.input_password_register);
		sendCodeButton = (Button) findViewById(R.id.button_send_code);
		registerButton = (Button) findViewById(R.id.button_register);
		agreementText = (TextView) findViewById(R.id.protocal_text);
		loadingDialog = new TimedDialog(this);
		agreementText.setText(Html
				.fromHtml("<font color='#747474'><b>注册视为同意示例应用的</b></font><font color='#00b5ee'><b>用户注册协议</b></font>"));

		countDownTimer = new RegisterCodeTimer(this, 60000L, 1000L);

		// 注册监听器
		sendCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);

		presenter = new RegisterCallback(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bool = false;

		// Back finishes the activity and returns true; other keys return false without calling
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			bool = true;

		}

		return bool;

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
