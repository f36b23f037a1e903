package com.tormenix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormenix.activity.Appstart;
import com.tormenix.activity.IndexActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users would, here: the launcher intent opens Appstart, the splash runs to
 * its end and IndexActivity shows the home tab, filled from the backend stand-in. Prints the texts
 * on the screen and writes target/home.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.tormenix");
		Appstart splash = Robolectric.buildActivity(Appstart.class, launch).setup().get();
		idleFor(2400);
		IndexActivity index = follow(splash, IndexActivity.class);
		View home = index.findViewById(R.id.hot_list_view);
		waitFor(() -> ((ViewGroup) home).getChildCount() > 0);
		idleFor(100);

		View root = index.getWindow().getDecorView();
		System.out.println("== on the screen ==");
		printTexts(root);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
