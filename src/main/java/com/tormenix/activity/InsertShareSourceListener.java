package com.tormenix.activity;

import android.content.Intent;
import android.provider.MediaStore;

import com.tormenix.callback.ListHandler;

final class InsertShareSourceListener extends ListHandler {

	private InsertShareActivity activity;

	InsertShareSourceListener(InsertShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCount(int index) {
		InsertShareActivity.createImageFile(activity);
		// Index 0 opens CameraActivity with request code 1. Index 1 opens the system image picker
		// with request code 2. Any other index only closes the dialog.
		switch (index) {
		case 0:
			Intent intent1 = new Intent();
			intent1.setClass(activity, CameraActivity.class);
			activity.startActivityForResult(intent1, 1);
			break;
		case 1:
			Intent intent2 = new Intent("android.intent.action.PICK",null);
			intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent2, 2);
			break;
		}
	}
}
