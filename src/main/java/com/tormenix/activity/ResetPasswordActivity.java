/*
 * Password change screen. On submit it checks, in order, that the old, new and confirmation fields
 * are non-empty and that the confirmation equals the new password, and shows one toast for the
 * first check that fails. It then starts ChangePasswordTask2 with all three values and hands
 * results to ResetPasswordCallback. The soft keyboard is kept hidden on entry.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.Toasts;
import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.ChangePasswordTask2;
import com.tormenix.widgets.TimedDialog;

public class ResetPasswordActivity extends Activity implements
		android.view.View.OnClickListener {

	private Button submitButton;
	private EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
	private TimedDialog loadingDialog;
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

		case R.id.reset_password_submit:

			if (oldPasswordInput.getText().toString().length() <= 0) {

				Toasts.show(ResetPasswordActivity.this, "请输入原始密码");
				break;

			}

			if (newPasswordInput.getText().toString().length() <= 0) {

				Toasts.show(ResetPasswordActivity.this, "请输入新密码");
				break;

			}
			if (confirmPasswordInput.getText().toString().length() <= 0) {

				Toasts.show(ResetPasswordActivity.this, "请再次输入新密码");
				break;

			}
			
			// The match compares the raw text while the values sent below are trimmed, so "abc "
			// and "abc" fail here even though they would be equal after trimming.
			if (!confirmPasswordInput.getText().toString()
					.equals(newPasswordInput.getText().toString())) {

				Toasts.show(ResetPasswordActivity.this, "两次输入的密码不一致");
				break;

			}

			// Order is old, new, confirmation, each trimmed, so a password made only of spaces
			// passes the empty checks above yet is sent as an empty string.
			String[] params = { oldPasswordInput.getText().toString().trim(),
					newPasswordInput.getText().toString().trim(),
					confirmPasswordInput.getText().toString().trim() };

			new ChangePasswordTask2(loadingDialog, presenter, true).execute(params);

			break;

		default:
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		// ALWAYS_HIDDEN keeps the keyboard from opening automatically when the window gains focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		submitButton = (Button) findViewById(R.id.reset_password_submit);
		oldPasswordInput = (EditText) findViewById(R.id.reset_password_old);
		newPasswordInput = (EditText) findViewById(R.id.reset_password_new);
		confirmPasswordInput = (EditText) findViewById(R.id.reset_password_confirm);
		loadingDialog = new TimedDialog(this);

		presenter = new ResetPasswordCallback(this);

		// 注册事件
		submitButton.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bool = false;

		// Back finishes the activity; other keys return false and skip super.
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
