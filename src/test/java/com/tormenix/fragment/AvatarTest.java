/*
 * Drives the avatar change from the personal tab, playing each outside app by hand through the
 * activity's started-for-result intents: the picker dialog, the camera or gallery, then the crop
 * and the upload. Setup registers MediaScanner under the "media" authority, waits for the server's
 * seeded avatar to show, then clears the intents started so far. On success the tests check the
 * uploaded bytes, the shown bitmap, UserSession.headPicUrl and the stored preference. After a
 * refusal or an unreachable server they check that the seeded path is kept.
 */
package com.tormenix.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.activity.IndexActivity;
import com.tormenix.api.UserSession;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J18: the avatar, taken by the camera or picked from the gallery, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest extends AppTestCase {
	private IndexActivity index;
	private ImageView avatar;
	/** The demo user's avatar on the server. */
	private static final String SEED_AVATAR = "/user_head/u1.jpg";

	/** The system's media scanner, which the platform asks to register the camera's output file. */
	public static final class MediaScanner extends ContentProvider {
		/**
		 * Answers any call by returning the given path as a file Uri under EXTRA_STREAM; the other
		 * methods return null or 0.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void openPersonalTab() {
		// Registered before startApp, so the "media" authority resolves for everything the app
		// does afterwards.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		index = startApp();
		logIn();
		click(index.getWindow().getDecorView(), R.id.tab_rb_personal);
		idleFor(0);
		avatar = index.findViewById(R.id.userInfo_avatar);
		waitForPicture(avatar, seedPicture("user_head/u1.jpg")); // the server's picture, before a new one is taken
		// Forgets the intents started so far, so choose and crop read only the ones their own taps
		// cause.
		shadowOf(index).clearNextStartedActivities();
	}

	/** Taps the avatar, then the picker's camera (0) or gallery (1) button; returns the app started. */
	private Intent choose(int button) {
		avatar.performClick();
		// The camera and gallery buttons have consecutive ids, so button 0 or 1 is added to the
		// camera button's id.
		ShadowDialog.getLatestDialog().findViewById(0x7f0500ed + button).performClick();
		return shadowOf(index).getNextStartedActivityForResult().intent;
	}

	/** Plays the crop app: returns the cropped picture for the crop request started last. */
	private Bitmap crop() {
		Intent crop = shadowOf(index).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A solid magenta 256 by 256 bitmap, so the reopened tab can be recognised by colour even
		// though it shows a different Bitmap object.
		Bitmap cropped = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.MAGENTA);
		shadowOf(index).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		return cropped;
	}

	@Test
	public void cameraPhotoIsCroppedUploadedAndShown() throws Exception {
		Intent camera = choose(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The camera's output is a few bytes written to the path the app asked for; the server's
		// stored file must match them exactly.
		Files.write(photo.toPath(), new byte[] {1, 2, 3});
		shadowOf(index).receiveResult(camera, Activity.RESULT_OK, null);
		Bitmap cropped = crop();
		waitForToast("上传成功");
		// The server stores the upload under user_head with the photo's own file name.
		String key = "/user_head/" + photo.getName();
		assertArrayEquals(Files.readAllBytes(photo.toPath()), server.storedFile(key));
		// After a successful upload the avatar shows the very bitmap the crop returned.
		assertSame(cropped, ((BitmapDrawable) avatar.getDrawable()).getBitmap());
		click(index.getWindow().getDecorView(), R.id.tab_rb_main);
		idleFor(100);
		click(index.getWindow().getDecorView(), R.id.tab_rb_personal);
		idleFor(100);
		ImageView reopened = index.findViewById(R.id.userInfo_avatar);
		waitForPicture(reopened, Color.MAGENTA);
		// Reopening the tab loads the picture again as a new bitmap of the same colour.
		assertNotSame(cropped, ((BitmapDrawable) reopened.getDrawable()).getBitmap());
		assertEquals(key, UserSession.headPicUrl);
		assertEquals(key, RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("head_pic_url", null));
		// Logging in again keeps the new path instead of restoring the server's old one.
		logIn();
		assertEquals(key, UserSession.headPicUrl);
	}

	@Test
	public void galleryPickIsCroppedAndARefusedPathSaysTheUploadFailed() {
		// A cancelled gallery pick starts no crop.
		shadowOf(index).receiveResult(choose(1), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(index).getNextStartedActivityForResult());
		Intent gallery = choose(1);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(index).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// The crop request carries the picked content Uri as its data.
		assertEquals(picked, shadowOf(index).peekNextStartedActivityForResult().intent.getData());
		server.reset(); // the server has forgotten the session
		Bitmap cropped = crop();
		waitForToast("上传失败!!");
		// A failed upload leaves the old picture and the seeded path in place.
		assertNotSame(cropped, ((BitmapDrawable) avatar.getDrawable()).getBitmap());
		assertEquals(SEED_AVATAR, UserSession.headPicUrl);
	}

	@Test
	public void unreachableStorageShowsTheErrorAndSendsNoPath() {
		shadowOf(index).receiveResult(choose(0), Activity.RESULT_OK, null);
		String servers = System.getProperty("dryclean.server");
		// Points the app's server property at a local port where the upload cannot connect; the
		// old value is put back in finally even if the wait fails, so later tests reach the test
		// server again.
		System.setProperty("dryclean.server", "http://127.0.0.1:1/");
		try {
			crop();
			waitForToast("请求异常");
		} finally {
			System.setProperty("dryclean.server", servers);
		}
		// The latest dialog is no longer showing after the error.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(SEED_AVATAR, UserSession.headPicUrl);
	}
}
