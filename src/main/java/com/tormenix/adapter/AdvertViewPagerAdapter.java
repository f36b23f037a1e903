/*
 * Pages a fixed array of ImageViews through a ViewPager, and each page's object is the ImageView
 * itself.
 */
package com.tormenix.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AdvertViewPagerAdapter extends PagerAdapter {

	private ImageView[] images;

	/**
	 * Set independently of images.length; instantiateItem indexes the array, so it must not exceed
	 * that length.
	 */
	private int pageCount;

	public AdvertViewPagerAdapter(int pageCount, ImageView[] images) {

		this.pageCount = pageCount;
		this.images = images;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// Removing the view lets the same cached ImageView be added to the pager again later.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {

		return pageCount;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		ImageView imageView = images[position];
		((ViewPager) container).addView(imageView, 0);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}
}
