/*
 * Holds one address row's background layout and two text views for reuse.
 */
package com.tormenix.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class AddressViewHolder {
	TextView address;
	TextView contact;
	RelativeLayout layout;
}
