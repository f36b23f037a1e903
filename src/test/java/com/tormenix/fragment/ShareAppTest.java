/*
 * Tests the share row of the personal tab. Tapping it writes the app logo to ApiUrls.LOGO_DIR and
 * starts a chooser that wraps a send intent with the share title and text. The logo is deleted
 * before each test, so the first test sees it written; the second writes its own one-byte file
 * first and expects it untouched.
 */
package com.tormenix.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.activity.IndexActivity;
import com.tormenix.api.ApiUrls;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J26: sharing the app from the personal tab's "share" row. */
@RunWith(RobolectricTestRunner.class)
public class ShareAppTest extends AppTestCase {
	private final File logo = new File(ApiUrls.LOGO_DIR + "logo.png");
	private IndexActivity index;

	@Before
	public void openPersonalTab() {
		// Each test starts without a logo file; deleting a missing file just returns false.
		logo.delete();
		index = startApp();
		logIn();
		click(index.getWindow().getDecorView(), R.id.tab_rb_personal);
		idleFor(0);
	}

	@Test
	public void shareRowWritesTheLogoAndOpensTheShareSheet() {
		click(index.getWindow().getDecorView(), R.id.person_share);
		// The logo exists and is non-empty as soon as the click returns.
		assertTrue(logo.length() > 0);
		Intent chooser = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String title = index.getString(R.string.share);
		assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The send intent travels inside the chooser under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("净衣坊,上门取件,送件上门,做您最贴心的洗涤管家\n http://www.laundry.example/app.php",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aLogoAlreadyWrittenIsKept() throws Exception {
		byte[] kept = {42};
		// The directory may not exist yet, so it is created before the file is written.
		logo.getParentFile().mkdirs();
		Files.write(logo.toPath(), kept);
		click(index.getWindow().getDecorView(), R.id.person_share);
		assertArrayEquals(kept, Files.readAllBytes(logo.toPath()));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(index).getNextStartedActivity().getAction());
	}
}
