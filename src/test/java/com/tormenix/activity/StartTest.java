/*
 * Checks that starting the app lands on the home tab. The home radio button must be checked, and
 * the fragment tagged "mainFragment" must be a MainFragment that is visible, not just added.
 */
package com.tormenix.activity;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

	@Test
	public void launcherIntentReachesTheHomeTab() {
		IndexActivity index = startApp();
		assertTrue(((RadioButton) index.findViewById(R.id.tab_rb_main)).isChecked());
		// If no fragment has this tag, shown is null and the instanceof check fails before
		// isVisible is reached.
		Fragment shown = index.getSupportFragmentManager().findFragmentByTag("mainFragment");
		assertTrue(shown instanceof MainFragment);
		assertTrue(shown.isVisible());
	}
}
