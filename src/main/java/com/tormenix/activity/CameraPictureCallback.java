/*
 * Saves a captured photo's bytes to the activity's photoFile, then shows a toast and ends the
 * camera activity through finishWithResult, passing true only when the write succeeded.
 */
package com.tormenix.activity;

import android.hardware.Camera;
import android.os.Environment;

import com.handmark.pulltorefresh.library.Toasts;

import java.io.FileOutputStream;

final class CameraPictureCallback implements Camera.PictureCallback {
	
	private CameraActivity activity;
	private CameraPictureCallback(CameraActivity activity){
		this.activity=activity;
	}

	// The second parameter only distinguishes this constructor from the private one
	CameraPictureCallback(CameraActivity activity, byte flag){
		this(activity);
	}

	public final void onPictureTaken(byte[] pixels, Camera camera) {
		// The file is written only while external storage reports mounted; any other state ends
		// with false without opening photoFile.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			try {
				FileOutputStream fos = new FileOutputStream(activity.photoFile);
				fos.write(pixels);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				Toasts.show(activity, "保存照片失败");
				activity.finishWithResult(false);
				// Returning here stops the success toast and a second finishWithResult call from
				// running after a failed write.
				return;
			}
			Toasts.show(activity, "保存照片成功");
			activity.finishWithResult(true);
		}else{
			Toasts.show(activity, "sd卡不可用");
			activity.finishWithResult(false);
		}
	}
}
