package com.tormenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

	@Test
	public void launcherIntentReachesTheHomeTab() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tormenix");
		Appstart splash = Robolectric.buildActivity(Appstart.class, launch).setup().get();
		idleFor(2400);
		assertTrue(splash.isFinishing());

		IndexActivity index = follow(splash, IndexActivity.class);
		assertTrue(((RadioButton) index.findViewById(R.id.tab_rb_main)).isChecked());
		Fragment shown = index.getSupportFragmentManager().findFragmentByTag("mainFragment");
		assertTrue(shown instanceof MainFragment);
		assertTrue(shown.isVisible());
	}
}
