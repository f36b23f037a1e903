/*
 * Tests the app's version check and upgrade download against the test server. Each test sets the
 * server's latest version and triggers the check, either at app start or from the personal tab's
 * update button. It then answers the dialog, runs the service the app asked to start, and waits on
 * notification 0 for its final text. The installer is expected at one path under SD_ROOT_PATH.
 */
package com.tormenix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.activity.IndexActivity;
import com.tormenix.api.ApiUrls;
import com.tormenix.dialog.ConfirmDialog;
import com.tormenix.model.ShareInfo;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** J25: the version check at start and from the personal tab, and the upgrade download. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends AppTestCase {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Where a finished download must land; the first test deletes it so the length check can only
	 * pass on a file written by that run.
	 */
	private final File installer = new File(ApiUrls.SD_ROOT_PATH + "/app/upgrade/laundry.apk");

	/**
	 * Progress, success and failure are all read from notification id 0, so each read sees
	 * whatever was posted last under that id.
	 */
	private Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	private String notificationText() {
		return String.valueOf(notification().extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** Runs the service that the app started, as the system would. */
	private void runStartedService() {
		// A started service is only recorded here, not run; this takes the recorded intent, checks
		// that it names AppUpgradeService, and drives create and startCommand itself.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AppUpgradeService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(AppUpgradeService.class, started).create().startCommand(0, 1);
	}

	private IndexActivity personalTab() {
		IndexActivity index = startApp();
		logIn();
		click(index.getWindow().getDecorView(), R.id.tab_rb_personal);
		// Running the looper with no time advance lets the tab switch posted by the click take
		// effect before the caller looks for the tab's views.
		idleFor(0);
		return index;
	}

	@Test
	public void newerVersionAtStartDownloadsTheInstaller() {
		installer.delete();
		server.setLatestVersion("2.0");
		startApp();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("存在新版本,是否进行更新", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(0);
		runStartedService();
		waitFor(() -> "下载成功，点击安装".equals(notificationText()));
		// The notification uses a custom layout, so it is inflated into a throwaway FrameLayout to
		// read its title and percent texts.
		View progress = notification().contentView.apply(app, new FrameLayout(app));
		assertEquals("正在下载", text(progress, R.id.tvNoticifationTitle));
		assertEquals("100%", text(progress, R.id.tvNoticifationPercent));
		assertEquals(64 * 1024, installer.length());
		// The notification's tap intent must open the downloaded file for viewing.
		Intent install = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(installer), install.getData());
	}

	@Test
	public void declinedUpdateIsNotAskedAgainOnResume() {
		server.setLatestVersion("2.0");
		IndexActivity index = startApp();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		assertFalse(dialog.isShowing());
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(index);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(index);
		// AsyncTask's serial executor runs tasks in order, so once this marker task has run, any
		// check queued by onResume before it has finished too.
		AtomicBoolean tasksDone = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> tasksDone.set(true));
		waitFor(tasksDone::get);
		idleFor(0);
		// The same dialog instance shows that no new prompt was built, and an empty service queue
		// shows that no download began.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void sameVersionShowsNothingAtStartAndSaysSoOnThePersonalTab() {
		IndexActivity index = personalTab();
		click(index.getWindow().getDecorView(), R.id.person_update);
		waitForToast("您的版本已经是最新版");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A dialog was shown during the check (the assertion would fail on null) and must be
		// closed once the toast appears.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void newerVersionFromThePersonalTabUpgradesOnConfirm() {
		IndexActivity index = personalTab();
		server.setLatestVersion("2.0");
		click(index.getWindow().getDecorView(), R.id.person_update);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("存在新版本,是否进行下载升级?", text(dialog.getWindow().getDecorView(), R.id.dialog_message_text));
		click(dialog.getWindow().getDecorView(), R.id.positiveButton);
		assertFalse(dialog.isShowing());
		runStartedService();
		waitFor(() -> "下载成功，点击安装".equals(notificationText()));
	}

	@Test
	public void downloadThatCannotBeHadEndsOnTheFailureNotification() {
		// The first name is absent on the server; the second fetches a file that exists, so its
		// expected failure comes from the name alone.
		for (String name : new String[] {"missing.apk", "../outside.apk"}) {
			ShareInfo version = new ShareInfo();
			version.appName = name;
			version.url = server.baseUrl() + "app/" + (name.startsWith("..") ? "laundry.apk" : name);
			Intent start = new Intent(app, AppUpgradeService.class).putExtra("version", version);
			Robolectric.buildService(AppUpgradeService.class, start).create().startCommand(0, 1);
			waitFor(() -> "下载失败".equals(notificationText()));
			// No file may exist at the path the name resolves to, even when that path lies outside
			// the upgrade folder.
			assertFalse(new File(ApiUrls.SD_ROOT_PATH + "/app/upgrade/" + name).exists());
		}
	}
}
