/*
 * Holds the title, subtitle, container, price and count views of one ProductGridAdapter item; its
 * constructor ignores the adapter it is given.
 */
package com.tormenix.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 商品列表Item View实体类
 */
final class ItemViewHolder {
	TextView titleView;
	TextView subtitleView;
	LinearLayout container;
	TextView priceView;
	TextView countView;

	ItemViewHolder(ProductGridAdapter owner) {
	}
}
