/*
 * Tests profile editing for the logged-in account. The form opens with the session's nickname as
 * its hint and the gender checked, and saving has to reach both the local config preferences and
 * the server. logInAndOpen logs in and opens the form before each test.
 */
package com.tormenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.api.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J17: edit the profile. */
@RunWith(RobolectricTestRunner.class)
public class EditUserMsgTest extends AppTestCase {
	private EditUserMsgActivity screen;
	private View form;

	@Before
	public void logInAndOpen() {
		logIn();
		screen = Robolectric.buildActivity(EditUserMsgActivity.class).setup().get();
		form = screen.getWindow().getDecorView();
	}

	@Test
	public void nicknameAndGenderAreSavedOnTheServerAndInTheSession() {
		assertEquals("小洁", ((EditText) form.findViewById(R.id.edit_nickname_input)).getHint().toString());
		assertTrue(((RadioButton) form.findViewById(R.id.male_radio_btn)).isChecked());
		type(form, R.id.edit_nickname_input, "阿洁");
		click(form, R.id.female_radio_btn);
		click(form, R.id.save_edit_btn);
		waitForToast("修改成功");
		assertTrue(screen.isFinishing());
		// The saved profile is written to the config preferences, with female stored as 0.
		SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
		assertEquals("阿洁", config.getString("nickname", null));
		assertEquals("0", config.getString("sex", null));

		// Clearing the session fields first means the assertions below pass only if logging in
		// again fills them with the saved values.
		UserSession.nickname = null;
		UserSession.sex = null;
		logIn();
		assertEquals("阿洁", UserSession.nickname);
		assertEquals("0", UserSession.sex);
	}

	@Test
	public void anEmptyOrUnchangedNicknameIsRefused() {
		// An empty nickname and one equal to the current hint are both refused, and the screen
		// stays open.
		click(form, R.id.save_edit_btn);
		assertEquals("请输入需要修改的昵称!", toast());
		type(form, R.id.edit_nickname_input, "小洁");
		click(form, R.id.save_edit_btn);
		assertEquals("请重新输入昵称,并与旧昵称不一致!", toast());
		assertFalse(screen.isFinishing());
	}
}
