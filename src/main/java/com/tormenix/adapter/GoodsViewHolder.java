/*
 * Holds the child views of one goods row so GoodsAdapter can rebind a recycled row without looking
 * them up again.
 */
package com.tormenix.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GoodsViewHolder {
	TextView nameView;
	TextView priceView;
	TextView oldPriceView;
	TextView detailView;
	ImageView imageView;

	GoodsViewHolder(GoodsAdapter adapter) {
	}
}
