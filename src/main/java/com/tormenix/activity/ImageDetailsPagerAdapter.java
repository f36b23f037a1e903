/*
 * Pages the image viewer over views and bitmaps the activity builds in advance. Each page reuses
 * pageViews[position] and fills its zoom view with bitmaps[position], which
 * ZoomImageLoadingListener stores once an image has loaded.
 */
package com.tormenix.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class ImageDetailsPagerAdapter extends PagerAdapter{

	private ImageDetailsUrlActivity activity;
	
	ImageDetailsPagerAdapter(ImageDetailsUrlActivity activity){
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// count must not exceed the lengths of pageViews, zoomViews and bitmaps, because
		// instantiateItem indexes all three by position.
		return activity.count;
	}
	
	// 翻动图片时，对每页内容进行初始化
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 加入到容器中
		container.addView(activity.pageViews[position]);
		// 指定 图片
		activity.zoomViews[position].setImageBitmap(activity.bitmaps[position]);

		return activity.pageViews[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
