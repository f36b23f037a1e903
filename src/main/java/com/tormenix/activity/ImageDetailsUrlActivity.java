/*
 * Shows a swipeable gallery of images whose paths arrive in the launching intent. onCreate builds
 * every page up front: one inflated view and ZoomImageViewUrl per path, each given the pager, its
 * index and the total, and each with an asynchronous ImageLoader request started at once. The
 * pages are then handed to an adapter built from this activity, and the pager jumps to the start
 * position. The "n/count" indicator is set by hand for the first page and by onPageSelected after
 * that. onDestroy detaches the images and drops every per-page reference.
 */
package com.tormenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.tormenix.R;
import com.tormenix.api.ApiUrls;
import com.tormenix.model.Dimension;
import com.tormenix.widgets.ZoomImageViewUrl;

public class ImageDetailsUrlActivity extends Activity implements OnPageChangeListener {
	/**
	 * Static, so it is shared by all instances: each onCreate replaces it with a fresh array of
	 * count null slots, and onDestroy nulls it.
	 */
	public static Dimension[] imageItems; // 设定显示尺寸的实现类

	private ViewPager pager;
	private TextView pageIndicator;
	/**
	 * The launching intent must carry a "img_urls" string array, because count and every per-page
	 * array are sized from its length.
	 */
	private String[] urls;       // 从activity传递过来的图片url
	// 屏幕初始位置
	private int startPosition, index;

	/**
	 * Fixed in onCreate as urls.length, and never changed afterwards; onPageSelected uses it as
	 * the denominator of the indicator.
	 */
	int count;
	// pages
	View[] pageViews;
	ZoomImageViewUrl[] zoomViews;
	boolean[] loaded;
	Bitmap[] bitmaps;

	/**
	 * Read from the "operate" extra; when it is false no URL is built and displayImage receives
	 * null for every page.
	 */
	private boolean operable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_details);

		Intent intent = getIntent();
		if (intent != null) {
			// Falls back to page 0 when the extra is absent.
			this.startPosition = intent.getIntExtra("image_position", 0);
			Bundle bundle = getIntent().getExtras();
			String[] url = bundle.getStringArray("img_urls");
			this.urls = url;
			this.operable = bundle.getBoolean("operate");
		}

		pageIndicator = (TextView) findViewById(R.id.surround_image_page_indicator);
		pager = (ViewPager) findViewById(R.id.surround_image_detail_pager);

		count = urls.length;
		loaded = new boolean[count];
		bitmaps = new Bitmap[count];
		pageViews = new View[count];
		zoomViews = new ZoomImageViewUrl[count];
		imageItems = new Dimension[count];

		// Scales each image to the exact view size and decodes it as RGB_565, which takes 2 bytes
		// per pixel instead of 4; results are cached in memory and on disc.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();

		// inflate ZoomImageView, set ImageLoader
		for (index = 0; index < count; index++) {
			View pageView = LayoutInflater.from(this).inflate(R.layout.image_details_view, null);
			ZoomImageViewUrl zoomView = (ZoomImageViewUrl) pageView.findViewById(R.id.surround_image_detail_item_pager);
			// Each zoom view learns the pager it sits in, its own position and the total number of
			// pages.
			zoomView.setPagerInfo(pager, index, count);
			zoomViews[index] = zoomView;
			// 置为null，以便之后取尺寸
			imageItems[index] = null;

			String urlStr = null;
			if(operable == true){
				// Photos of the share screen are local files; the others are paths on the image host.
				urlStr = urls[index].startsWith(ApiUrls.SD_ROOT_PATH) ? "file://" + urls[index]
						: System.getProperty("dryclean.server", "http://cdn.example/") + urls[index];
			}else{
				urlStr = null;
			}
			// Loading runs in the background; the listener is tied to this page's zoom view, so
			// results land on the right page.
			ImageLoader.getInstance().displayImage(urlStr, zoomView, options, new ZoomImageLoadingListener(this, zoomView));
			pageViews[index] = pageView;
		}
				
		// set adapter
		ImageDetailsPagerAdapter adapter = new ImageDetailsPagerAdapter(this);
		pager.setAdapter(adapter);
		// The start page is selected before the listener is attached, so onPageSelected does not
		// fire for it; the next line sets the indicator itself.
		pager.setCurrentItem(this.startPosition);
		pager.setOnPageChangeListener(this);
		pager.setEnabled(false);
		// Positions are 0-based and the indicator is 1-based: startPosition 2 with 5 images shows
		// "3/5".
		pageIndicator.setText((this.startPosition + 1) + "/" + count);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loaded = null;
		// bitmaps has count entries, the same as the other arrays. Each view's bitmap is cleared
		// before the references to it are dropped.
		for (int i = 0, len = bitmaps.length; i < len; ++i) {
			this.zoomViews[i].setImageBitmap(null);
			bitmaps[i] = null;
			this.zoomViews[i] = null;
			pageViews[i] = null;
			imageItems[i] = null;
		}
		bitmaps = null;
		pageViews = null;
		zoomViews = null;
		imageItems = null;
		System.gc();
	}

	/**
	 * 监听Android系统的返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// For example, swiping to position 4 of 7 shows "5/7".
		pageIndicator.setText((position + 1) + "/" + count);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume in onResume, so the analytics session pauses and
		// resumes with the screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
