/*
 * Binds BasketItem entries to order_item rows. getView inflates a row or reuses one through the
 * OrderViewHolder in its tag, then fills the image, title, price, quantity, subtotal and specs. It
 * then sets three new click listeners that capture the current position and item. The listeners
 * read adapter.listener when clicked and call onStatus or onStatusWithCode with a new count, so
 * the caller must change the data and refresh.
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
import com.tormenix.callback.ResponseHandler;
import com.tormenix.model.BasketItem;

import java.util.ArrayList;

/**
 * Editable order rows. Delete, plus and minus clicks go to listener with the row's position and
 * cartId; items is not changed here.
 */
public final class OrderAdapter extends BaseAdapter {

	private ArrayList items = new ArrayList();
	private Context context;
	/**
	 * Package-private so the row click listeners can reach it through the adapter.
	 */
	ResponseHandler listener;

	public OrderAdapter(Context context, ArrayList items, ResponseHandler listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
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

		OrderViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.order_item, null);
			holder = new OrderViewHolder();
			convertView.setTag(holder);
			holder.image = (ImageView) convertView.findViewById(R.id.order_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.order_item_title);
			holder.price = (TextView) convertView.findViewById(R.id.order_item_price);
			holder.quantity = (TextView) convertView.findViewById(R.id.order_item_quantity);
			holder.subtotal = (TextView) convertView.findViewById(R.id.order_item_subtotal);
			holder.deleteButton = (Button) convertView.findViewById(R.id.order_item_delete);
			holder.minusButton = (Button) convertView.findViewById(R.id.order_item_minus);
			holder.plusButton = (Button) convertView.findViewById(R.id.order_item_plus);
			holder.specText = (Button) convertView.findViewById(R.id.goods_item_spec);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		BasketItem item = (BasketItem) items.get(position);

		// imageUrl is passed to ImageLoader with no empty check.
		ImageLoader.getInstance().displayImage(item.imageUrl, holder.image);
		holder.title.setText(item.title);
		holder.price.setText("￥" + item.price);
		holder.quantity.setText("" + item.quantity);
		// Uses the same float product as the cart, so price 8.5 and quantity 2 give ￥17.0; an
		// unparsable price or quantity throws NumberFormatException.
		holder.subtotal.setText("￥"
				+ Float.parseFloat(item.price) * Integer.parseInt(item.quantity));
		holder.specText.setText(item.spec1 + "  " + item.spec2 + "  " + item.spec3);

		// Creating new listeners on each bind keeps the position and item matched to the row's
		// current content after recycling.
		holder.deleteButton.setOnClickListener(new OrderDeleteListener(this, position, item));
		holder.plusButton.setOnClickListener(new OrderPlusListener(this, item, position));
		holder.minusButton.setOnClickListener(new OrderMinusListener(this, item, position));

        return convertView;
	}
}
