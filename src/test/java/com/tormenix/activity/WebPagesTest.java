/*
 * Checks the two ways into the web page screen: the about row of the personal tab and the
 * agreement link on the register screen, each with its own title and URL. In the first test the
 * web view's history is filled by hand, so back first moves back within the page and finishes the
 * screen only when no history is left.
 */
package com.tormenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.tormenix.AppTestCase;
import com.tormenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTestCase {

	/**
	 * One down event is reused for every back press; onKeyDown is called directly, so no up event
	 * is needed.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	// J21
	@Test
	public void aboutPageOpensFromThePersonalTabAndBackWalksItsHistory() {
		logIn();
		IndexActivity index = startApp();
		click(index.getWindow().getDecorView(), R.id.tab_rb_personal);
		// The personal tab's views are built after the tab click, so the clock is advanced before
		// person_web is clicked.
		idleFor(100);
		click(index.getWindow().getDecorView(), R.id.person_web);
		WebviewActivity page = follow(index, WebviewActivity.class);
		assertEquals("关于我们", text(page.getWindow().getDecorView(), R.id.webview_activity_title));
		assertEquals("http://www.service-app.example/app/about.html", shadowOf(page.webView).getLastLoadedUrl());
		// the engine's history: the page, then a link followed on it
		shadowOf(page.webView).pushEntryToHistory("http://www.service-app.example/app/about.html");
		shadowOf(page.webView).pushEntryToHistory("http://www.service-app.example/app/contact.html");
		// With two entries in the history, back returns to the about page instead of finishing.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertFalse(page.isFinishing());
		assertEquals("http://www.service-app.example/app/about.html", page.webView.getUrl());
		// Now nothing is left to go back to, so back finishes the screen.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(page.isFinishing());
	}

	@Test
	public void theAgreementLinkOpensTheAgreementPage() {
		RegisterActiivity register = Robolectric.buildActivity(RegisterActiivity.class).setup().get();
		click(register.getWindow().getDecorView(), R.id.protocal_text);
		WebviewActivity page = follow(register, WebviewActivity.class);
		assertEquals("注册协议", text(page.getWindow().getDecorView(), R.id.webview_activity_title));
		assertEquals("http://www.service-app.example/app/user_agreement.html", shadowOf(page.webView).getLastLoadedUrl());
	}
}
