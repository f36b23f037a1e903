/*
 * Feedback form screen: it collects feedback text and a phone number, checks both on submit, and
 * sends them with FeedbackTask, whose result goes to FeedbackCallback. The phone label is built
 * from HTML so its required marker is coloured. The cancel button, the back image and the Back key
 * all finish the screen.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.Toasts;
import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.FeedbackTask;
import com.tormenix.widgets.TimedDialog;

/**
 * 描述：意见反馈页面
 *
 */
public class FeedbackActivity extends Activity implements View.OnClickListener{
	private EditText feedbackInput;
	private EditText phoneInput;
	private ImageView backButton;
	private TextView phoneLabel;
	private Button cancelButton,submitButton;
	JsonCallback submitCallback;
	/**
	 * Shown just before a FeedbackTask starts.
	 */
	TimedDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_feedback_layout);
        // Keeps the soft keyboard hidden when the window opens, so it appears only when an input
        // is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        backButton=(ImageView)findViewById(R.id.return_setup_activity);
        feedbackInput=(EditText)findViewById(R.id.feedback_input);
        phoneInput=(EditText)findViewById(R.id.phone_input);
        phoneLabel=(TextView)findViewById(R.id.phone_label);
        cancelButton=(Button)findViewById(R.id.cancel_feedback_btn);
        submitButton=(Button)findViewById(R.id.submit_feedback_btn);
        loadingDialog=new TimedDialog(FeedbackActivity.this);
        // Html.fromHtml renders the font tag, so (必填) appears in the given colour after the label.
        phoneLabel.setText(Html.fromHtml("手机号码"+"<font color=\"#ff6160\">(必填)</font>"));
        submitCallback=new FeedbackCallback(FeedbackActivity.this);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }
    /**
     * onStart, onRestart, onStop and onDestroy only call super.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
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
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Falls through: cancel and the back image both just finish.
		case R.id.cancel_feedback_btn:
		case R.id.return_setup_activity:
			finish();
			break;
		case R.id.submit_feedback_btn:
			boolean checkPassed=true;
			String feedback=feedbackInput.getText().toString().trim();
			String phone=phoneInput.getText().toString().trim();
			// Both texts are trimmed first. Feedback needs more than 10 characters (10 fails, 11
			// passes), and only then is the phone checked, which must be exactly 11 characters.
			// Only the first failing check shows a toast.
			if(feedback.length()<=10){
				checkPassed=false;
				Toasts.show(FeedbackActivity.this, "请填写反馈内容,并且不低于10个字");
			}else if(phone.length()!=11){
				checkPassed=false;
				Toasts.show(FeedbackActivity.this, "请手机号码,并且是有效的联系方式");
			}
			// Only when both checks pass is the dialog shown and the task run with feedback first,
			// then phone.
			if(checkPassed){
				loadingDialog.show();
				new FeedbackTask(submitCallback).execute(feedback,phone);
			}
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	        // Back always finishes this screen and consumes the key.
	        finish();
	        return true;
	    }else {
	        return super.onKeyDown(keyCode, event);
	    }
	}
}
