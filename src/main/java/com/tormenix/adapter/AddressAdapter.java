/*
 * Turns a list of UserAddress entries into rows of the address_item layout. getView inflates a row
 * only when no recycled view is passed, stores an AddressViewHolder in the row's tag, and on reuse
 * reads that holder back instead of searching the view tree again. Each bind sets the background
 * from isDefault and fills the address and tel texts after fixed prefixes.
 */
package com.tormenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormenix.R;

import com.handmark.pulltorefresh.library.internal.UserAddress;

import java.util.ArrayList;

/**
 * Lists address entries held as UserAddress objects; each row's background is chosen by the entry's isDefault flag.
 */
public final class AddressAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied; every entry must be a UserAddress, since getView casts it.
	 */
	private ArrayList items;

	public AddressAdapter(Context context, ArrayList songs) {
		this.context = context;
		this.items = songs;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		// The id is the position itself, so it changes when entries move.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		AddressViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.address_item, null);
			holder = new AddressViewHolder();
			convertView.setTag(holder);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.address_item_layout);
			holder.address = (TextView) convertView.findViewById(R.id.address_item_address);
			holder.contact = (TextView) convertView.findViewById(R.id.address_item_contact);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		
		UserAddress info = (UserAddress) items.get(position);
		if (info.isDefault) {
			holder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.address_bg_default));
		} else {
			holder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.address_bg_normal));
		}

		holder.address.setText("地址：" + info.address);
		holder.contact.setText("联系方式：" + info.tel);
		
		return convertView;
	}
}
