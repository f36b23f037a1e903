package com.tormenix.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.tormenix.api.ApiUrls;
import com.tormenix.callback.ListHandler;

import java.io.File;

/**
 * The avatar picker's choice: 0 takes a photo with the camera into photoFile (request 1), 1 picks
 * one from the gallery (request 2). Both results are cropped by the fragment.
 */
final class PhotoPickerHandler extends ListHandler {

	private PersonalFragment fragment;

	PhotoPickerHandler(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCount(int index) {
		new File(ApiUrls.AVATAR_DIR).mkdirs();
		PersonalFragment.preparePhotoFile(fragment);
		switch (index) {
		case 0:
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.photoFile));
			fragment.startActivityForResult(camera, 1);
			break;
		case 1:
			Intent gallery = new Intent(Intent.ACTION_PICK, null);
			gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			fragment.startActivityForResult(gallery, 2);
			break;
		}
	}
}
