/*
 * Click handler that ProductGridAdapter creates for one product's image. On click it opens
 * ImageDetailsUrlActivity with that product's image URL array and the clicked index, and uses the
 * adapter's context to start the activity.
 */
package com.tormenix.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tormenix.activity.ImageDetailsUrlActivity;
import com.tormenix.model.GoodsInfo;

/**
 * Adapter点击事件Listener类
 * 
 */
final class ImageClickListener implements View.OnClickListener {
	private ProductGridAdapter owner;
	private final GoodsInfo goods;
	private final int position;

	ImageClickListener(ProductGridAdapter owner, int position, GoodsInfo goods) {
		this.owner = owner;
		this.position = position;
		this.goods = goods;
	}

	@Override
	public final void onClick(View view) {
		// Open the image detail page at the clicked position
		Intent intent = new Intent();
		intent.putExtra("image_position", position);
		Bundle bundle = new Bundle();
		// The full image array is sent, while position marks which entry was clicked.
		bundle.putStringArray("img_urls", this.goods.images);
		bundle.putBoolean("operate", true);
		intent.putExtras(bundle);
		intent.setClass(owner.context, ImageDetailsUrlActivity.class);
		owner.context.startActivity(intent);

	}
}
