/*
 * Lays out GoodsInfo entries as share_item rows with up to four images each. The constructor
 * computes one LayoutParams shared by every image cell, from ApiUrls.SESSION_FLAG and the dpToPx
 * value for 1.0F. On each bind, getView empties the image container and refills it with new
 * ImageViews. Each of these gets an ImageClickListener holding its index and the GoodsInfo.
 */
package com.tormenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tormenix.R;
import com.tormenix.api.ApiUrls;
import com.tormenix.model.GoodsInfo;

import java.util.ArrayList;

public final class ProductGridAdapter extends BaseAdapter {
    private ArrayList items;
    private LinearLayout.LayoutParams itemParams;
    Context context;
    private int padding = 0;

    public ProductGridAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;

        this.padding = Utils.dpToPx(context, 1.0F);
        // The width subtracts 95 padding units and splits the rest in four with integer division.
        // For example, SESSION_FLAG 1080 and padding 3 give (1080 - 285) / 4 = 198, and the height
        // is then 198 * 1000 / 618 = 320.
        int columnWidth = (ApiUrls.SESSION_FLAG - padding * 95) / 4;
        int columnHeight = columnWidth * 1000 / 618;
        itemParams = new LinearLayout.LayoutParams(columnWidth, columnHeight);
        int margin = Utils.dpToPx(context, 3.0F);
        // The dpToPx value for 3.0F goes on the left and right of each image, with none above or
        // below.
        itemParams.setMargins(margin, 0, margin, 0);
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

		ItemViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.share_item, null);
			holder = new ItemViewHolder(this);
			convertView.setTag(holder);
			convertView.findViewById(R.id.share_item_root);
			holder.titleView= (TextView) convertView.findViewById(R.id.share_item_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.share_item_subtitle);
            holder.priceView = (TextView) convertView.findViewById(R.id.share_item_price);
            holder.countView = (TextView) convertView.findViewById(R.id.share_item_count);
			holder.container = (LinearLayout) convertView.findViewById(R.id.share_item_images);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		GoodsInfo goods = (GoodsInfo) items.get(position);

		holder.titleView.setText(goods.userId);
		holder.subtitleView.setText(goods.content);
        holder.priceView.setText(goods.putTime);
        if (goods.address != null) {
            holder.countView.setText(goods.address);
        } else {
            // Cleared so a recycled row does not keep the previous entry's address.
            holder.countView.setText("");
        }

        // images must not be null, since its length is read directly.
        String[] images = goods.images;
		int count = images.length;
		if (count != 0) {
            holder.container.setVisibility(View.VISIBLE);
			// Recycled rows still hold the previous entry's image views, so those are removed
			// before new ones are added.
			holder.container.removeAllViews();

			// show at most four images
			for (int i = 0, total = count > 4 ? 4 : count; i < total; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(itemParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setOnClickListener(new ImageClickListener(this, i, goods));
				// Each image path is appended to the dryclean.server system property, or to a
				// fixed prefix when that property is unset.
				ImageLoader.getInstance().displayImage(System.getProperty("dryclean.server", "http://images.example/") + images[i], imageView);
				holder.container.addView(imageView);
			}
		} else {
			holder.container.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
