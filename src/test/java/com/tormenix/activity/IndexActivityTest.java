/*
 * Tests the main screen's tabs and its back key. back sends the key to onKeyDown and lets the
 * looper run for 100 ms. checked reads a tab's radio button, and shown tells whether the fragment
 * under a tag exists and is visible.
 */
package com.tormenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.tormenix.AppTestCase;
import com.tormenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest extends AppTestCase {

	private static void back(IndexActivity index) {
		index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idleFor(100);
	}

	private static boolean checked(IndexActivity index, int tab) {
		return ((RadioButton) index.findViewById(tab)).isChecked();
	}

	private static boolean shown(IndexActivity index, String tag) {
		return index.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& index.getSupportFragmentManager().findFragmentByTag(tag).isVisible();
	}

	@Test
	public void tabsAskForLoginAndBackWalksHomeThenQuits() {
		IndexActivity index = startApp();
		View root = index.getWindow().getDecorView();
		click(root, R.id.tab_rb_order);
		idleFor(100);
		// While logged out, the basket and personal tabs show a toast and start login. The
		// previous tab, order, stays checked and its fragment stays shown.
		for (int tab : new int[] {R.id.tab_rb_basket, R.id.tab_rb_personal}) {
			click(root, tab);
			idleFor(100);
			assertEquals("请先进行登录!!", toast());
			follow(index, LoginActivity.class);
			assertTrue(checked(index, R.id.tab_rb_order));
			assertFalse(checked(index, tab));
			assertTrue(shown(index, "serviceFragment"));
		}

		// Back from another tab returns home without finishing. At home, the first back shows a
		// hint and a second one finishes.
		back(index);
		assertTrue(checked(index, R.id.tab_rb_main));
		assertTrue(shown(index, "mainFragment"));
		assertFalse(index.isFinishing());
		back(index);
		assertEquals("再按一次返回键,可直接退出程序", toast());
		back(index);
		assertTrue(index.isFinishing());
	}

	@Test
	public void aBackMoreThanTwoSecondsAfterTheHintShowsItAgain() throws InterruptedException {
		IndexActivity index = startApp();
		back(index);
		// Clears the first hint so the toast read below can only come from the later press.
		ShadowToast.reset();
		// the app times the presses by the wall clock, which Robolectric leaves running
		Thread.sleep(2100);
		// More than two seconds after the hint, back counts as a first press again.
		back(index);
		assertEquals("再按一次返回键,可直接退出程序", toast());
		assertFalse(index.isFinishing());
		back(index);
		assertTrue(index.isFinishing());
	}
}
