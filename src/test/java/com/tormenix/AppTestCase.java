package com.tormenix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormenix.activity.Appstart;
import com.tormenix.activity.IndexActivity;
import com.tormenix.activity.LoginActivity;
import com.tormenix.api.AppState;
import com.tormenix.api.UserSession;
import com.tormenix.fragment.MainFragment;
import com.tormenix.widgets.ZoomImageViewUrl;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

/**
 * Base of the app's tests: one backend stand-in for the whole run, the app pointed at it, and the
 * helpers a user's steps need (follow a started screen, wait for a server reply, read the screen).
 */
public abstract class AppTestCase {
	protected static final StubBackend server = startServer();

	private static StubBackend startServer() {
		StubBackend backend = StubBackend.start(0);
		System.setProperty("dryclean.server", backend.baseUrl());
		return backend;
	}

	/** The app keeps its session in static fields: each test starts from a fresh process state. */
	@Before
	public void resetProcessState() throws Exception {
		server.reset();
		for (Field field : UserSession.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
				Class<?> type = field.getType();
				field.set(null, type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null);
			}
		}
		UserSession.basket = new ArrayList<>();
		AppState.currentAddress = null;
		MainFragment.currentPosition = 0;
		Field tag = IndexActivity.class.getDeclaredField("currentFragmentTag");
		tag.setAccessible(true);
		tag.set(null, "");
	}

	/** The seed's demo user. */
	protected static final String DEMO_TEL = "13800000000";
	protected static final String DEMO_PASSWORD = "123456";

	/** Starts the app from its launcher intent and returns the home screen once the splash ends. */
	protected static IndexActivity startApp() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tormenix");
		Activity splash = Robolectric.buildActivity(Appstart.class, launch).setup().get();
		idleFor(2400);
		return follow(splash, IndexActivity.class);
	}

	/** Logs the demo user in through the login screen, as a user would. */
	protected static void logIn() {
		logIn(DEMO_TEL, DEMO_PASSWORD);
	}

	protected static void logIn(String tel, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login.getWindow().getDecorView(), R.id.input_account_normal_login, tel);
		type(login.getWindow().getDecorView(), R.id.input_password_normal_login, password);
		click(login.getWindow().getDecorView(), R.id.button_normal_login);
		waitFor(login::isFinishing);
	}

	/** Calls the server as the logged-in user, as the user's other device would. */
	protected static JSONObject post(String url, String params) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			JSONObject json = new JSONObject("{" + params + "}");
			json.put("u_id", UserSession.userId).put("session_id", UserSession.sessionId);
			try (OutputStream out = c.getOutputStream()) {
				out.write(("params=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes("UTF-8"));
			}
			try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
				return new JSONObject(in.useDelimiter("\\A").next());
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static void touch(View view, int action, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger on the view: down at the first y, moving through the others, up at the last. */
	protected static void pull(View view, float... ys) {
		for (int i = 0; i < ys.length; i++) {
			touch(view, i == 0 ? MotionEvent.ACTION_DOWN : i < ys.length - 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, ys[i]);
			SystemClock.sleep(10);
		}
	}

	/** Runs the main thread until the condition holds, while the app's tasks talk to the server. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.nanoTime() + 15_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > end) {
				fail("condition not reached");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Opens the screen that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", next);
		if (!expected.getName().equals(next.getComponent().getClassName())) {
			fail("started " + next.getComponent().getClassName());
		}
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until a toast with this text shows. */
	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void type(View root, int id, String value) {
		((TextView) root.findViewById(id)).setText(value);
	}

	protected static void click(View root, int id) {
		View view = root.findViewById(id);
		assertNotNull("no view " + RuntimeEnvironment.getApplication().getResources().getResourceName(id), view);
		view.performClick();
	}

	/** The colour of one of the stand-in's seed pictures (stubs/backend/pictures), each one solid colour. */
	protected static int seedPicture(String path) {
		return BitmapFactory.decodeFile("stubs/backend/pictures/" + path).getPixel(0, 0);
	}

	/** The picture an image view shows: its drawable's, or the one that a zoom view draws itself. */
	private static Bitmap shown(ImageView view) {
		if (view instanceof ZoomImageViewUrl) {
			try {
				Field bitmap = ZoomImageViewUrl.class.getDeclaredField("bitmap");
				bitmap.setAccessible(true);
				return (Bitmap) bitmap.get(view);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	/** Waits until the view shows a loaded picture of this colour (give or take JPEG's rounding). */
	protected static void waitForPicture(ImageView view, int color) {
		waitFor(() -> {
			Bitmap shown = shown(view);
			if (shown == null) {
				return false;
			}
			int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
			for (int shift = 0; shift < 24; shift += 8) {
				if (Math.abs((pixel >> shift & 0xff) - (color >> shift & 0xff)) > 8) {
					return false;
				}
			}
			return true;
		});
	}
}
