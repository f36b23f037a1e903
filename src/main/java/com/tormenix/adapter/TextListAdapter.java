/*
 * Lists CategoryNode entries by name in text_item rows, reusing a recycled row's
 * TextListViewHolder from its tag.
 */
package com.tormenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormenix.R;
import com.tormenix.model.CategoryNode;

import java.util.ArrayList;
import java.util.List;

public final class TextListAdapter extends BaseAdapter {
    private Context context;
    private List items = new ArrayList();
    /**
     * One holder field is shared by all calls; getView assigns it before writing the row's text.
     */
    private TextListViewHolder holder = null;

    public TextListAdapter(Context context, List songs) {
        this.context = context;
        // The list passed in replaces the empty default and is used as given.
        this.items = songs;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        // Ids equal positions.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.text_item, null);
            this.holder = new TextListViewHolder();
            convertView.setTag(this.holder);
            this.holder.text = (TextView) convertView.findViewById(R.id.text_item_text);
        } else {
            this.holder = (TextListViewHolder) convertView.getTag();
        }

        // Every entry must be a CategoryNode, or the cast throws ClassCastException.
        CategoryNode node = (CategoryNode) items.get(position);

        this.holder.text.setText(node.name);

        return convertView;
    }
}
