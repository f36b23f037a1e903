/*
 * Holds one order status row's four text views for reuse.
 */
package com.tormenix.adapter;

import android.widget.TextView;

final class OrderStatusViewHolder {
	TextView orderNo;
	TextView status;
	TextView total;
    TextView time;
}
