/*
 * Full-screen camera page that saves one photo and hands its path back to the caller. onCreate
 * wires the preview surface to CameraSurfaceCallback. The camera field is not set in this class,
 * yet both buttons use it, so it must exist before either is tapped. The capture button names the
 * file, builds the path under ApiUrls.SHARE_DIR and takes a JPEG through CameraPictureCallback.
 * finishWithResult reports the outcome.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.api.ApiUrls;

import java.io.File;

public class CameraActivity extends Activity implements View.OnClickListener {

	Camera camera;
	SurfaceHolder surfaceHolder;
	private String photoUrl = null;
	private String photoFileName = null;
	protected File photoFile = null;
	private SurfaceView preview;
	private Button captureButton;
	private Button focusButton;

	/**
	 * Result code is always 1. The url and fileName extras are added only when result is true, and
	 * checkOperate carries the flag either way. A caller must therefore check checkOperate, not
	 * the result code.
	 */
	final void finishWithResult(boolean result) {
		Intent intent = new Intent();
		if (result) {
			intent.putExtra("url", photoUrl);
			intent.putExtra("fileName", photoFileName);
		}
		intent.putExtra("checkOperate", result);
		setResult(1, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capture_button:
			// Disabled at once so a second tap cannot start another takePicture while one is
			// pending.
			captureButton.setEnabled(false);
			// The name is the current time in milliseconds, e.g. 123456789.jpg. It is joined
			// directly onto ApiUrls.SHARE_DIR, so that path must end with a separator.
			photoFileName = new StringBuilder(String.valueOf(System
					.currentTimeMillis())).append(".jpg").toString();
			photoUrl = new StringBuilder(
					String.valueOf(ApiUrls.SHARE_DIR))
					.append(photoFileName).toString();
			// Only a File object for the path is made here. Nothing is written to disk at this
			// step.
			photoFile = new File(photoUrl);
			// Shutter and raw callbacks are null, so only the JPEG data reaches
			// CameraPictureCallback.
			camera.takePicture(null, null, new CameraPictureCallback(this, (byte) 0));
			break;
		case R.id.focus_button:
			// A null callback means nothing is told when focusing ends.
			camera.autoFocus(null);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.shot);
		preview = (SurfaceView) findViewById(R.id.shot_preview);
		captureButton = (Button) findViewById(R.id.capture_button);
		focusButton = (Button) findViewById(R.id.focus_button);
		captureButton.setOnClickListener(this);
		focusButton.setOnClickListener(this);
		surfaceHolder = preview.getHolder();
		// Push-buffer surfaces are needed for camera preview on older Android versions and are
		// ignored on newer ones.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(new CameraSurfaceCallback(this, (byte) 0));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the page with result false, so no photo path is returned.
			finishWithResult(false);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
