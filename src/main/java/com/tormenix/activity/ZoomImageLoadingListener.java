/*
 * Receives image-loader events for one zoom view and acts only when loading completes. It then
 * sets the bitmap on that page's view and caches it in the activity so ImageDetailsPagerAdapter
 * can reuse it. Start, failure and cancel events do nothing.
 */
package com.tormenix.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tormenix.widgets.ZoomImageViewUrl;

final class ZoomImageLoadingListener implements ImageLoadingListener{
	
	private ImageDetailsUrlActivity activity;
	
	private final ZoomImageViewUrl imageView;
	
	ZoomImageLoadingListener(ImageDetailsUrlActivity activity,ZoomImageViewUrl imageView){
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingStarted(String imgUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imgUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imgUri, View view, Bitmap bitmap) {
		// Nothing is set until the activity has allocated loaded; the view's page index selects
		// the slot in both loaded and bitmaps.
		if(activity.loaded != null){
			// 每张图片只设置一次
			int index = imageView.getPageIndex();
			boolean loaded = activity.loaded[index];
			if(!loaded){
				imageView.setImageBitmap(bitmap);
				activity.bitmaps[index] = bitmap;
				activity.loaded[index] = true;
			}
		}
	}

	@Override
	public void onLoadingCancelled(String imgUri, View view) {
	}
}
