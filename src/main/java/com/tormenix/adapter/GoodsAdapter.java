/*
 * Binds a list of Goods to rows of a list view, one common_goods_item layout per row. getView
 * reuses recycled row views and keeps their child views in a GoodsViewHolder stored as the row's
 * tag, so findViewById runs only when a row is first inflated. Each bind fills in the name, a
 * struck-through old price, the current price, a count/spec/unit line and an image loaded through
 * the shared ImageLoader.
 */
package com.tormenix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tormenix.R;
import com.tormenix.model.Goods;

import java.util.ArrayList;

public final class GoodsAdapter extends BaseAdapter {

	private ArrayList<Goods> items = new ArrayList<Goods>();
	private Context context;

	public GoodsAdapter(Context context, ArrayList<Goods> items) {
		this.context = context;
		// Keeps the caller's list itself rather than a copy, so later changes the caller makes to
		// that list show up in getCount and getView.
		this.items = items;
	}

	public final void setItems(ArrayList<Goods> items) {
		this.items = items;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {

		// The row position doubles as its id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parentViewGroup) {
		GoodsViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.common_goods_item, null);
			holder = new GoodsViewHolder(this);
			convertView.setTag(holder);
			holder.nameView = ((TextView) convertView.findViewById(R.id.tv_name));
			holder.priceView = ((TextView) convertView.findViewById(R.id.tv_price));
			holder.oldPriceView = ((TextView) convertView.findViewById(R.id.tv_oldprice));
			holder.detailView = ((TextView) convertView.findViewById(R.id.tv_details));
			holder.imageView = ((ImageView) convertView.findViewById(R.id.iv_image));
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		Goods goods = this.items.get(position);
		holder.nameView.setText(goods.name);
		holder.oldPriceView.setText("￥" + String.valueOf(goods.oldPrice));
		// OR-ing the strike-through flag into the existing paint flags keeps the other flags, and
		// it is harmless when a recycled row already has it.
		holder.oldPriceView.getPaint().setFlags(holder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		holder.priceView.setText("现价:￥" + String.valueOf(goods.price));
		holder.detailView.setText(goods.count + "  " + goods.spec1 + "  " + goods.unit);
		ImageLoader.getInstance().displayImage(goods.imageUrl, holder.imageView);

		return convertView;
	}
}
