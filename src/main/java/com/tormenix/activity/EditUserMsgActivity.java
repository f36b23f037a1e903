/*
 * Profile editing screen for nickname and gender. onCreate fills the nickname hint and the radio
 * state from UserSession. onClick checks the typed nickname and then runs UpdateProfileTask, whose
 * result goes to EditUserMsgCallback. Gender is carried only by which radio is checked, and
 * selectGender also recolours both radios.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.Toasts;
import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.api.UserSession;
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.UpdateProfileTask;
import com.tormenix.widgets.TimedDialog;

/**
 * 描述：编辑个人信息页面
 *
 */
public class EditUserMsgActivity extends Activity implements View.OnClickListener{
	private ImageView backButton;
	private Button saveButton;
	private EditText nicknameInput;
	/**
	 * Colour values loaded from resources in onCreate. selectGender gives one to each radio.
	 */
	private int selectedColor, unselectedColor;
	RadioButton maleRadio;
	private RadioButton femaleRadio;
	/**
	 * Holds the text read on the last save tap, whether or not it passed the checks.
	 */
	String nickname;
	TimedDialog loadingDialog;
	private JsonCallback submitCallback;
	/**
	 * Checks the chosen radio and gives the two radios opposite text colours. Calling it with
	 * false after true swaps the colours.
	 */
	private void selectGender(boolean male){
		if(male){
			maleRadio.setTextColor(unselectedColor);
			femaleRadio.setTextColor(selectedColor);
			maleRadio.setChecked(true);
		}else{
			maleRadio.setTextColor(selectedColor);
			femaleRadio.setTextColor(unselectedColor);
			femaleRadio.setChecked(true);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.return_edit_user_activity:
			finish();
			break;
		case R.id.save_edit_btn:
			nickname=nicknameInput.getText().toString();
			// Three outcomes: empty input only warns, a nickname equal to UserSession.nickname
			// only warns, and only a new non-empty nickname reaches the server. For example, with
			// a stored nickname "Tom", typing "Tom" is rejected.
			if(nickname.length()==0){
				Toasts.show(EditUserMsgActivity.this,"请输入需要修改的昵称!");
			}else if(!nickname.equals(UserSession.nickname)){
				// Shown before the task starts. Nothing in this class dismisses it.
				loadingDialog.show();
				// Gender is sent as "1" for male and "0" otherwise, the same encoding read from
				// UserSession.sex in onCreate.
				new UpdateProfileTask(submitCallback).execute(nickname,
						maleRadio.isChecked()?"1":"0");
			}else{
				Toasts.show(EditUserMsgActivity.this,"请重新输入昵称,并与旧昵称不一致!");
			}
			break;
		case R.id.male_radio_btn:
			selectGender(true);
			break;
		case R.id.female_radio_btn:
			selectGender(false);
			break;
		}
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_user_msg_layout);
		backButton=(ImageView)findViewById(R.id.return_edit_user_activity);
		saveButton=(Button)findViewById(R.id.save_edit_btn);
		nicknameInput=(EditText)findViewById(R.id.edit_nickname_input);
		maleRadio=(RadioButton)findViewById(R.id.male_radio_btn);
		femaleRadio=(RadioButton)findViewById(R.id.female_radio_btn);
		selectedColor=getResources().getColor(R.color.c3);
		unselectedColor=getResources().getColor(R.color.c_shop_text);
		// Only a hint is set, so the field starts empty and a nickname must be typed before
		// saving.
		if(UserSession.nickname!=null){
			nicknameInput.setHint(UserSession.nickname);
		}
		// A missing sex defaults to male. Any value other than "1" selects female.
		if(UserSession.sex!=null){
			selectGender(UserSession.sex.equals("1")?true:false);
		}else{
			selectGender(true);
		}
		loadingDialog=new TimedDialog(EditUserMsgActivity.this);
		submitCallback=new EditUserMsgCallback(EditUserMsgActivity.this);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		maleRadio.setOnClickListener(this);
		femaleRadio.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back always finishes this screen and consumes the key.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	        finish();
	        return true;
	    }
	    else {
	        return super.onKeyDown(keyCode, event);
	    }
	}
	@Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume for Umeng session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
