/*
 * Shows Goods entries as product_item rows with an image, a name and a ￥-prefixed price. getView
 * inflates a row only when no view is recycled and keeps its ProductViewHolder in the tag. On
 * reuse it takes the holder back, then binds the Goods at that position.
 */
package com.tormenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tormenix.R;
import com.tormenix.model.Goods;

import java.util.List;

public final class ProductListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored as given, not copied; every entry must be a Goods, since getView casts it.
     */
    private List items;

    public ProductListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        // Position doubles as the id.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        ProductViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.product_item, null);
            holder = new ProductViewHolder();
            convertView.setTag(holder);
            holder.image = (ImageView) convertView.findViewById(R.id.product_item_image);
            holder.name = (TextView) convertView.findViewById(R.id.product_item_name);
            holder.price = (TextView) convertView.findViewById(R.id.product_item_price);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        Goods goods = (Goods) items.get(position);

        // A null imageUrl skips loading and clears the recycled view's image and pending load.
        if (goods.imageUrl != null) {
            ImageLoader.getInstance().displayImage(goods.imageUrl, holder.image);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageDrawable(null);
        }
        holder.name.setText(goods.name);
        // price is shown as it is after the ￥ sign, with no numeric parsing.
        holder.price.setText("￥" + goods.price);

        return convertView;
    }
}
