/*
 * Password recovery screen in two steps, both driven by one next button. Step one sends a
 * verification code to a phone number and verifies it. Step two, whose layout starts hidden, sends
 * the new password entered twice through ChangePasswordTask. The step that runs is chosen by the
 * button's text, "下一步" or "提交", and onCreate sets it to the first. All three tasks report to one
 * ForgetPasswordCallback, and the send-code tap also starts a ForgetPasswordCountDownTimer.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.Toasts;
import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.ChangePasswordTask;
import com.tormenix.task.SendCodeTask;
import com.tormenix.task.VerifyCodeTask;
import com.tormenix.widgets.TimedDialog;

/**
 * 描述：忘记密码页面
 *
 */
public class ForgetPasswordActivity extends Activity implements View.OnClickListener{
	/**
	 * The text of nextButton is also the step marker that onClick reads.
	 */
	Button nextButton,sendCodeButton;
	private EditText phoneInput,codeInput,newPasswordInput,confirmPasswordInput;
	private ForgetPasswordCountDownTimer countDownTimer;
	private TimedDialog loadingDialog;
	JsonCallback callback;
	/**
	 * Phone used for the password change. It starts null, and step two sends nothing until it is
	 * set.
	 */
	String phone=null;
	LinearLayout stepOneLayout,stepTwoLayout;
	/**
	 * Finishes the screen. The View parameter matches the signature Android requires for an
	 * android:onClick layout handler.
	 */
	public void doback(View view) {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.send_code_btn:
			{
				// Any non-empty phone is accepted here. The 11-character rule applies only when
				// verifying.
				String phone=phoneInput.getText().toString();
				if(phone.length()>0){
					SendCodeTask sendCodeTask=new SendCodeTask(loadingDialog, callback, true, 2);
					sendCodeTask.execute(phone);
					// The countdown starts as soon as the request is launched, not after the
					// server replies.
					countDownTimer.start();
				}else{
					Toasts.show(ForgetPasswordActivity.this, "请输入手机号");
				}
			}
			break;
		case R.id.goto_cct_btn:
			// Step one: the phone must be non-empty, then exactly 11 characters, then the code
			// must be non-empty. Each failure shows its own toast and stops there.
			if(nextButton.getText().toString().equals("下一步")){
				if(phoneInput.getText().toString().length()<=0){
					Toasts.show(ForgetPasswordActivity.this, "请输入手机号码");
				}else{
					if(phoneInput.getText().toString().length()!=11){
						Toasts.show(ForgetPasswordActivity.this, "请输入正确的手机号");
					}else{
						if(codeInput.getText().toString().length()<=0){
							Toasts.show(ForgetPasswordActivity.this, "请输入验证码");
						}else{
							VerifyCodeTask verifyCodeTask=new VerifyCodeTask(loadingDialog, callback, true);
							verifyCodeTask.execute(phoneInput.getText().toString(),codeInput.getText().toString());
						}
					}
				}
			}else if(nextButton.getText().toString().equals("提交")){
				// Step two: each password must be non-empty and 6 to 11 characters long, so 5 or
				// 12 characters fail. The two entries are not compared here; both go to the task
				// along with phone.
				if(newPasswordInput.getText().toString().length()<=0){
					Toasts.show(ForgetPasswordActivity.this, "请输入新密码");
				}else{
					if(newPasswordInput.length()<6 || newPasswordInput.length()>11){
						Toasts.show(ForgetPasswordActivity.this, "请输入6-11位密码");
					}else{
						if(confirmPasswordInput.getText().toString().length()<=0){
							Toasts.show(ForgetPasswordActivity.this, "请输入新密码");
						}else{
							if(confirmPasswordInput.length()<6 || confirmPasswordInput.length()>11){
								Toasts.show(ForgetPasswordActivity.this, "请输入6-11位密码");
							}else{
								// Submission is silently skipped while phone is null.
								if(phone!=null){
									ChangePasswordTask changePasswordTask=new ChangePasswordTask(loadingDialog, callback, true);
									changePasswordTask.execute(phone,newPasswordInput.getText().toString(),
											confirmPasswordInput.getText().toString());
								}
							}
						}
					}
				}
			}
			break;
		}
	}
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_layout);
        phoneInput=(EditText)findViewById(R.id.forget_phone_input);
        codeInput=(EditText)findViewById(R.id.code_input);
        newPasswordInput=(EditText)findViewById(R.id.new_password_input);
        confirmPasswordInput=(EditText)findViewById(R.id.confirm_password_input);
        nextButton=(Button)findViewById(R.id.goto_cct_btn);
        sendCodeButton=(Button)findViewById(R.id.send_code_btn);
        stepOneLayout=(LinearLayout)findViewById(R.id.step_1_cf);
        stepTwoLayout=(LinearLayout)findViewById(R.id.step_2_cf);
        // Prefills the phone from the session when it is known.
        if(UserSession.tel!=null){
        	phoneInput.setText(UserSession.tel);
        }
        loadingDialog=new TimedDialog(ForgetPasswordActivity.this);
        // 60000 ms in total with 1000 ms ticks.
        countDownTimer=new ForgetPasswordCountDownTimer(ForgetPasswordActivity.this, 60000, 1000);
        nextButton.setText("下一步");
        // Only step one's layout is visible at start, matching the button text set just above.
        stepTwoLayout.setVisibility(View.GONE);
        callback=new ForgetPasswordCallback(ForgetPasswordActivity.this);
        nextButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back finishes the screen. Every other key returns false without calling super, so it is
	    // reported as unhandled.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	        finish();
	        return true;
	    }
	    else {
	        return false;
	    }
	}
}
