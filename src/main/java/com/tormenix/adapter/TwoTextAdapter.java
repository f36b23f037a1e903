/*
 * Shows LabeledItem entries as two_text_item rows of two text views, inflating a row once and
 * reusing its TwoTextViewHolder from the tag after that.
 */
package com.tormenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormenix.R;
import com.tormenix.model.LabeledItem;

import java.util.ArrayList;

public final class TwoTextAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor argument, so the initial empty list is never read.
     */
    private ArrayList items = new ArrayList();

    public TwoTextAdapter(Context context, ArrayList items) {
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
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        TwoTextViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.two_text_item, null);
            holder = new TwoTextViewHolder();
            convertView.setTag(holder);
            holder.first = (TextView) convertView.findViewById(R.id.two_text_item_first);
            holder.second = (TextView) convertView.findViewById(R.id.two_text_item_second);
        } else {
            holder = (TwoTextViewHolder) convertView.getTag();
        }

        // Entries must be LabeledItem, since they are cast without a check.
        LabeledItem item = (LabeledItem) items.get(position);

        // The first view shows extra and the second shows value, in that order.
        holder.first.setText(item.extra);
        holder.second.setText(item.value);

        return convertView;
    }
}
