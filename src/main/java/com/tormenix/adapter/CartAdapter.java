/*
 * Binds BasketItem entries to cart_item rows, and a mode chosen at construction decides whether
 * the delete button shows. getView reuses the CartViewHolder stored in a recycled view's tag. It
 * writes the title, price, quantity, subtotal and the three spec values, then attaches a fresh
 * CartDeleteListener for the row's item on every bind.
 */
package com.tormenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tormenix.R;
import com.tormenix.model.BasketItem;

import java.util.ArrayList;

public final class CartAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();
	/**
	 * Shared across calls; getView sets it in both branches before use, so it always refers to the
	 * row being bound.
	 */
	private CartViewHolder holder = null;
	private int mode;
	Context context;

	public CartAdapter(Context context, ArrayList items, int mode) {
		this.context = context;
		this.items = items;
		this.mode = mode;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.cart_item, null);
			this.holder = new CartViewHolder();
			convertView.setTag(this.holder);
			this.holder.image = (ImageView) convertView.findViewById(R.id.cart_item_image);
			this.holder.title = (TextView) convertView.findViewById(R.id.cart_item_title);
			this.holder.price = (TextView) convertView.findViewById(R.id.cart_item_price);
			this.holder.quantity = (TextView) convertView.findViewById(R.id.cart_item_quantity);
			this.holder.subtotal = (TextView) convertView.findViewById(R.id.cart_item_subtotal);
			this.holder.deleteButton = (Button) convertView.findViewById(R.id.cart_item_delete);
			this.holder.specText = (Button) convertView.findViewById(R.id.goods_item_spec);
		} else {
			this.holder = (CartViewHolder) convertView.getTag();
		}

		BasketItem item = (BasketItem) items.get(position);

		// imageUrl must not be null, since its length is read; an empty one skips the load and
		// leaves the view's current image in place.
		if (!(item.imageUrl.length() == 0)) {
			ImageLoader.getInstance().displayImage(item.imageUrl, this.holder.image);
		}
		this.holder.title.setText(item.title);
		this.holder.price.setText("￥" + item.price);
		this.holder.quantity.setText("" + item.quantity);
		// The subtotal is price times quantity as a float, so price 12.5 and quantity 3 give
		// ￥37.5; if either field fails to parse, NumberFormatException is thrown.
		this.holder.subtotal.setText("￥"
				+ Float.parseFloat(item.price) * Integer.parseInt(item.quantity));
		this.holder.specText.setText(item.spec1 + "  " + item.spec2 + "  " + item.spec3);

		// only mode 0 shows the delete button
		if (mode == 0) {
			this.holder.deleteButton.setVisibility(View.VISIBLE);
		} else if (mode == 1) {
			this.holder.deleteButton.setVisibility(View.GONE);
		} else if (mode == 2) {
			this.holder.deleteButton.setVisibility(View.GONE);
		}

		// Replaced on every bind so a recycled row deletes its current item. A mode other than 0,
		// 1 or 2 leaves the button's visibility as it was.
		this.holder.deleteButton.setOnClickListener(new CartDeleteListener(this, item));

		return convertView;
	}
}
