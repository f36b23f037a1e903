/*
 * Login screen: it reads the account and password fields, rejects empty values with a toast, and
 * otherwise starts a LoginTask with the loading dialog and the LoginCallback created in onCreate.
 * The fields are prefilled from UserSession when password recording is on and a saved phone and
 * password exist. The links open the register and forgot-password screens, back finishes the
 * activity, and pause and resume are reported to MobclickAgent analytics.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.Toasts;
import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.LoginTask;
import com.tormenix.widgets.TimedDialog;

public class LoginActivity extends Activity implements android.view.View.OnClickListener {

	CheckBox rememberAccountCheck;
	CheckBox rememberPasswordCheck;
	private EditText accountInput;
	EditText passwordInput;
	private TextView registerLink, forgetPasswordLink;
	private Button loginButton;
	private TimedDialog loadingDialog;
	/**
	 * Callback handed to each LoginTask; onCreate creates it as a LoginCallback bound to this
	 * activity.
	 */
	JsonCallback presenter;

	/**
	 * 返回按钮
	 */
	public void doback(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.button_normal_login:

			String account = accountInput.getText().toString();
			String password = passwordInput.getText().toString();

			// length() <= 0 means empty; the text is not trimmed, so whitespace-only input passes
			// and is sent as typed.
			if (account.length() <= 0) {
				Toasts.show(this, "账号不能为空");
				break;
			}

			if (password.length() <= 0) {
				Toasts.show(this, "密码不能为空");
				break;
			}

			// Parameters go in the order account, then password.
			new LoginTask(loadingDialog, presenter, true).execute(new String[] {
					account, password });

			break;

		case R.id.text_forget_password_link:

			startActivity(new Intent(LoginActivity.this,
					ForgetPasswordActivity.class));

			break;

		case R.id.text_register_link:

			startActivity(new Intent(LoginActivity.this,
					RegisterActiivity.class));

			break;
			

		default:
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// 查找界面元素
		accountInput = (EditText) findViewById(R.id.input_account_normal_login);
		passwordInput = (EditText) findViewById(R.id.input_password_normal_login);
		registerLink = (TextView) findViewById(R.id.text_register_link);
		forgetPasswordLink = (TextView) findViewById(R.id.text_forget_password_link);
		rememberAccountCheck = (CheckBox) findViewById(R.id.checkbox_autologin_account);
		rememberPasswordCheck = (CheckBox) findViewById(R.id.checkbox_autologin_password);
		loginButton = (Button) findViewById(R.id.button_normal_login);

		rememberPasswordCheck.setChecked(true);
		rememberAccountCheck.setChecked(true);

		loadingDialog = new TimedDialog(this);

		// Prefill only when password recording is on and both the saved phone and password are
		// non-null; if either is null, the fields stay empty.
		if (UserSession.recordPwd && UserSession.tel != null && UserSession.userPwd != null) {

			accountInput.setText(UserSession.tel);
			passwordInput.setText(UserSession.userPwd);

		}

		// 默认记住密码
		rememberPasswordCheck.setChecked(true);
		rememberAccountCheck.setChecked(true);

		// 注册事件
		loginButton.setOnClickListener(this);
		registerLink.setOnClickListener(this);
		forgetPasswordLink.setOnClickListener(this);
		// The password checkbox uses this listener too, but its id has no case in onClick, so it
		// falls to default and the checkbox only toggles.
		rememberPasswordCheck.setOnClickListener(this);

		presenter = new LoginCallback(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bool = false;

		// Back finishes the activity and returns true; any other key returns false without
		// reaching super, so it is reported as unhandled here.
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
	
	@Override
	protected void onStart() {
		super.onStart();

	}

}
