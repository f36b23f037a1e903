/*
 * Ties the camera to the preview surface's lifecycle. When the surface is created, it opens the
 * camera, applies the capture settings and starts the preview on that holder. When the surface is
 * destroyed, it releases the camera and clears the activity's reference.
 */
package com.tormenix.activity;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.tormenix.api.ApiUrls;

import java.io.IOException;

final class CameraSurfaceCallback implements
		SurfaceHolder.Callback {
	
	private CameraActivity activity;
	
	private CameraSurfaceCallback(CameraActivity activity){
		this.activity=activity;
	}

	// The second parameter only distinguishes this constructor from the private one
	CameraSurfaceCallback(CameraActivity activity, byte flag){
		this(activity);
	}
	
	public final void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
	}

	public final void surfaceCreated(SurfaceHolder holder) {
		this.activity.surfaceHolder = holder;

		// Settings are applied before the preview display is attached and started. The picture
		// size comes from two ApiUrls constants, and rotation and JPEG quality are set through raw
		// parameter keys.
		this.activity.camera = Camera.open();
		Camera.Parameters params = this.activity.camera.getParameters();
		params.setPreviewFrameRate(5);
		params.setPictureSize(ApiUrls.SESSION_FLAG, ApiUrls.SESSION_COUNT);
		params.setPictureFormat(PixelFormat.JPEG);
		params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		params.set("rotation", 90);
		params.set("jpeg-quality", 85);
		this.activity.camera.setParameters(params);
		try {
			this.activity.camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// If attaching the preview fails, the error is only printed and startPreview still
			// runs.
			e.printStackTrace();
		}
		this.activity.camera.startPreview();
	}

	public final void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("holder被销毁");
		activity.camera.release();
		// Clearing the field after release leaves no released Camera reachable through the
		// activity.
		activity.camera = null;
	}
}
