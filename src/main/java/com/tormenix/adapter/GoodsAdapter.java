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

	public GoodsAdapter(Context paramContext, ArrayList<Goods> items) {
		this.context = paramContext;
		this.items = items;
	}

	public final void setItems(ArrayList<Goods> items) {
		this.items = items;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	public final long getItemId(int paramInt) {

		return paramInt;
	}

	public final View getView(int position, View convertView,
			ViewGroup parentViewGroup) {
		GoodsViewHolder localViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.common_goods_item, null);
			localViewHolder = new GoodsViewHolder(this);
			convertView.setTag(localViewHolder);
			localViewHolder.nameView = ((TextView) convertView.findViewById(R.id.tv_name));
			localViewHolder.priceView = ((TextView) convertView.findViewById(R.id.tv_price));
			localViewHolder.oldPriceView = ((TextView) convertView.findViewById(R.id.tv_oldprice));
			localViewHolder.detailView = ((TextView) convertView.findViewById(R.id.tv_details));
			localViewHolder.imageView = ((ImageView) convertView.findViewById(R.id.iv_image));
		} else {
			localViewHolder = (GoodsViewHolder) convertView.getTag();
		}

		Goods localGoodsItem = (Goods) this.items.get(position);
		localViewHolder.nameView.setText(localGoodsItem.name);
		localViewHolder.oldPriceView.setText("￥" + String.valueOf(localGoodsItem.oldPrice));
		localViewHolder.oldPriceView.getPaint().setFlags(localViewHolder.oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		localViewHolder.priceView.setText("现价:￥" + String.valueOf(localGoodsItem.price));
		localViewHolder.detailView.setText(localGoodsItem.count + "  " + localGoodsItem.spec1 + "  " + localGoodsItem.unit);
		ImageLoader.getInstance().displayImage(localGoodsItem.imageUrl, localViewHolder.imageView);

		return convertView;
	}
}
