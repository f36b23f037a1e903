/*
 * Drives the share-posting screen from start to finish. Helpers open the screen from the share tab
 * after logging in. They then act as the in-app camera, the gallery and the crop app, handing each
 * result back through the shadow activity with request codes 1, 2 and 3. Picked pictures fill a
 * grid whose last cell is the add cell, and each photo cell shows an upload label. The tests post
 * text with photos and compare the server's stored files with the files on disk. They also check
 * cancels, an empty crop, removal by long press, and a send that stops at a failed upload.
 */
package com.tormenix.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.api.ApiUrls;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InsertShareTest extends AppTestCase {

	/**
	 * Set only by openInsertShare, which every test calls first; every helper below reads it, so
	 * none of them works before that call.
	 */
	private InsertShareActivity insert;

	/** Logged in, from the share tab's button; the phone's SD card is mounted. */
	private void openInsertShare() {
		// Set before startApp, so the state already holds when the share screen is created.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		IndexActivity index = startApp();
		logIn();
		click(index.getWindow().getDecorView(), R.id.tab_rb_share);
		// The insert button exists only once the share tab has shown its content; clicking it
		// earlier would find no view.
		waitFor(() -> index.findViewById(R.id.shareInsertButton) != null);
		click(index.getWindow().getDecorView(), R.id.shareInsertButton);
		insert = follow(index, InsertShareActivity.class);
	}

	private GridView grid() {
		// Lets the looper run 100 ms first, so pending adapter changes reach the grid before any
		// helper reads a cell from it.
		idleFor(100);
		return (GridView) insert.findViewById(R.id.share_image_grid);
	}

	private void tapCell(int position) {
		// One index serves as the child, the position and the row id; getChildAt matches the
		// adapter position only while cell 0 is the first one shown, which holds for the few cells
		// these tests add.
		grid().performItemClick(grid().getChildAt(position), position, position);
	}

	/** The label of a cell: "未上传" / "已上传" on a photo, "" on the add cell (hidden). */
	private String label(int position) {
		TextView status = (TextView) grid().getChildAt(position).findViewById(R.id.upload_image_item_status);
		// A hidden label reads as "", which tells the add cell apart from a photo cell whatever
		// text it holds.
		return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
	}

	/** Taps the add cell (the last) and one of the picker's buttons. */
	private void pick(int button) {
		// The add cell is always last: with no photo it is cell 0, with two photos cell 2.
		tapCell(grid().getCount() - 1);
		// The picker is the newest dialog; button is R.id.btn_camera or R.id.btn_gallery.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	/** The in-app camera, from the picker: the surface comes up, the user shoots. */
	private CameraActivity openCamera() {
		pick(R.id.btn_camera);
		IntentForResult request = shadowOf(insert).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		// Robolectric records the started intent but launches nothing, so the test builds the
		// camera screen itself from that intent.
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).setup().get();
		SurfaceView preview = (SurfaceView) camera.findViewById(R.id.shot_preview);
		// The fake holder never fires its callbacks by itself; telling each callback that the
		// surface exists is what lets the camera start its preview, which a test checks with
		// isPreviewing.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		return camera;
	}

	/** Hands the camera screen's result back to the share screen, as the system does. */
	private void returnFrom(CameraActivity camera) {
		// The result is read only after the camera screen is finishing, so it is the final one the
		// screen set.
		assertTrue(camera.isFinishing());
		// Delivers the camera's result code and intent to the share screen's result handling,
		// under the request code recorded for camera.getIntent().
		shadowOf(insert).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(),
				shadowOf(camera).getResultIntent());
	}

	/** The gallery and the crop app, played by the test: this picture comes back cropped. */
	private void pickFromGallery(int color) {
		pick(R.id.btn_gallery);
		IntentForResult gallery = shadowOf(insert).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(2, gallery.requestCode);
		// The color doubles as the media id, so each color gives its own uri; Color.BLUE, for
		// example, gives ".../media/-16776961".
		Uri picked = Uri.parse("content://media/external/images/media/" + color);
		shadowOf(insert).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(insert).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		assertEquals(3, crop.requestCode);
		// A 60x40 bitmap filled with the color comes back in the "data" extra, so waitForPicture
		// can later find that color in the grid cell and in the viewer.
		Bitmap cropped = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(color);
		shadowOf(insert).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	/** Taps a photo cell: the viewer opens at it; returns the photos it was given. */
	private String[] view(int position) {
		// Only a photo cell opens the viewer; img_urls lists every photo's file path in grid
		// order, which the tests read as local files.
		tapCell(position);
		Intent viewer = shadowOf(insert).getNextStartedActivity();
		assertEquals(ImageDetailsUrlActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(position, viewer.getIntExtra("image_position", -1));
		return viewer.getStringArrayExtra("img_urls");
	}

	private void send(String text) {
		type(insert.getWindow().getDecorView(), R.id.share_content, text);
		click(insert.getWindow().getDecorView(), R.id.share_send);
	}

	private static byte[] stored(String path) {
		// The server keeps uploads under /share_img/ by file name, so the local path's last
		// segment finds the copy; null means that file was never uploaded.
		return server.storedFile("/share_img/" + new File(path).getName());
	}

	@Test
	public void postsACameraPhotoAndAGalleryPhotoWithText() throws Exception {
		openInsertShare();
		CameraActivity camera = openCamera();
		click(camera.getWindow().getDecorView(), R.id.capture_button);
		returnFrom(camera);
		pickFromGallery(Color.BLUE);
		// One camera shot and one gallery pick give two unsent photos plus the add cell: three
		// cells.
		assertEquals(3, grid().getCount());
		assertEquals("未上传", label(0));
		assertEquals("未上传", label(1));
		assertEquals("", label(2));
		waitForPicture((ImageView) grid().getChildAt(1).findViewById(R.id.upload_image_item_image), Color.BLUE);
		tapCell(1);
		// The viewer's second zoom view must show the blue crop taken from the gallery.
		waitForPicture(follow(insert, ImageDetailsUrlActivity.class).zoomViews[1], Color.BLUE);

		// A second tap gives a new viewer intent, whose paths are the files that must reach the
		// server.
		String[] photos = view(1);
		assertEquals(2, photos.length);
		byte[] cropped = Files.readAllBytes(new File(photos[1]).toPath());
		assertTrue(cropped.length > 0);

		send("衬衫洗得很干净");
		// The screen finishes only after the post succeeds; the toast and stored files are checked
		// after that.
		waitFor(insert::isFinishing);
		assertEquals("分享成功", toast());
		assertArrayEquals(Files.readAllBytes(new File(photos[0]).toPath()), stored(photos[0]));
		assertArrayEquals(cropped, stored(photos[1]));
	}

	@Test
	public void cameraCapturesIntoTheShareFolderAndBackCancels() {
		openInsertShare();
		CameraActivity camera = openCamera();
		// camera.camera is the activity's camera object; its shadow records the preview and focus
		// requests.
		ShadowCamera device = shadowOf(camera.camera);
		assertTrue(device.isPreviewing());
		click(camera.getWindow().getDecorView(), R.id.focus_button);
		assertTrue(device.hasRequestedAutoFocus());
		click(camera.getWindow().getDecorView(), R.id.capture_button);
		assertEquals("保存照片成功", toast());
		Intent result = shadowOf(camera).getResultIntent();
		// A saved shot returns checkOperate true and a url equal to SHARE_DIR plus fileName, and
		// that file must exist.
		assertTrue(result.getBooleanExtra("checkOperate", false));
		String url = result.getStringExtra("url");
		assertEquals(ApiUrls.SHARE_DIR + result.getStringExtra("fileName"), url);
		assertTrue(new File(url).isFile());
		returnFrom(camera);
		assertEquals(2, grid().getCount());

		camera = openCamera();
		// The back key makes the result carry checkOperate false and no url, so the grid keeps its
		// single photo plus the add cell.
		camera.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(shadowOf(camera).getResultIntent().getBooleanExtra("checkOperate", true));
		assertNull(shadowOf(camera).getResultIntent().getStringExtra("url"));
		returnFrom(camera);
		assertEquals(2, grid().getCount());
	}

	@Test
	public void aCropThatReturnsNoPictureAddsNone() {
		openInsertShare();
		pick(R.id.btn_gallery);
		IntentForResult gallery = shadowOf(insert).getNextStartedActivityForResult();
		shadowOf(insert).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		IntentForResult crop = shadowOf(insert).getNextStartedActivityForResult();
		// The crop answers RESULT_OK but with no "data" bitmap; the screen stays open and the grid
		// keeps only the add cell.
		shadowOf(insert).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("return-data", false));
		assertFalse(insert.isFinishing());
		assertEquals(1, grid().getCount());
	}

	@Test
	public void longPressRemovesAPhotoAndTheAddCellStaysLast() {
		openInsertShare();
		pickFromGallery(Color.RED);
		pickFromGallery(Color.GREEN);
		String[] photos = view(0);

		// Long press on the add cell returns false and opens no dialog; on a photo it returns true
		// and asks for confirmation.
		assertFalse(grid().getOnItemLongClickListener().onItemLongClick(grid(), grid().getChildAt(2), 2, 2));
		assertTrue(grid().getOnItemLongClickListener().onItemLongClick(grid(), grid().getChildAt(0), 0, 0));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否移除该照片?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertEquals(2, grid().getCount());
		assertEquals("未上传", label(0));
		// After photo 0 is removed, the former second photo is first in the viewer's list.
		assertEquals(photos[1], view(0)[0]);
		pickFromGallery(Color.BLACK);
		assertEquals(3, grid().getCount());
		// A photo added after a removal still goes before the add cell, whose label stays hidden.
		assertEquals("", label(2));
	}

	@Test
	public void sendNeedsTextAndStopsAtAFailedUpload() throws Exception {
		openInsertShare();
		// Blank text is refused before any upload starts.
		send("  ");
		assertEquals("请输入分享信息", toast());

		pickFromGallery(Color.RED);
		pickFromGallery(Color.GREEN);
		String[] photos = view(0);
		// the second photo is gone from the SD card before sending
		assertTrue(new File(photos[1]).delete());
		send("两张照片");
		// The deleted file makes its upload fail with a request error; the screen stays open.
		waitForToast("请求异常");
		assertFalse(insert.isFinishing());
		// Photos upload in grid order: photo 0 is stored and marked "已上传", photo 1 is absent and
		// still "未上传".
		assertNotNull(stored(photos[0]));
		assertNull(stored(photos[1]));
		assertEquals("已上传", label(0));
		assertEquals("未上传", label(1));
	}
}
