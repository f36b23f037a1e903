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
		return (BasketItem) this.items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		OrderViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(2130903071, null);
			holder = new OrderViewHolder();
			convertView.setTag(holder);
			holder.image = (ImageView) convertView.findViewById(2131034304);
			holder.title = (TextView) convertView.findViewById(2131034305);
			holder.price = (TextView) convertView.findViewById(2131034306);
			holder.quantity = (TextView) convertView.findViewById(2131034308);
			holder.subtotal = (TextView) convertView.findViewById(2131034310);
			holder.deleteButton = (Button) convertView.findViewById(2131034311);
			holder.minusButton = (Button) convertView.findViewById(2131034307);
			holder.plusButton = (Button) convertView.findViewById(2131034309);
			// specText uses the same view id as the cart row in CartAdapter.
			holder.specText = (Button) convertView.findViewById(2131034299);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		BasketItem item = (BasketItem) items.get(position);

		// Unlike CartAdapter, the image is loaded even when imageUrl is empty.
		ImageLoader.getInstance().displayImage(item.imageUrl, holder.image);
		holder.title.setText(item.title);
		holder.price.setText("￥" + item.price);
		holder.quantity.setText("" + item.quantity);
		// Throws NumberFormatException if price or quantity is not numeric; price "2.5" and
		// quantity "3" show "￥7.5".
		holder.subtotal.setText("￥"
				+ Float.parseFloat(item.price) * Integer.parseInt(item.quantity));
		holder.specText.setText(item.spec1 + "  " + item.spec2 + "  " + item.spec3);

		// Listeners are recreated on each bind so a recycled row reports its current position and
		// item.
		holder.deleteButton.setOnClickListener(new OrderDeleteListener(this, position, item));
		holder.plusButton.setOnClickListener(new OrderPlusListener(this, item, position));
		holder.minusButton.setOnClickListener(new OrderMinusListener(this, item, position));

        return convertView;
	}
}
