/*
 * Reports a minus click on an order row: quantity minus one goes to onStatusWithCode, or onStatus
 * is called instead when the result would be zero or less.
 */
package com.tormenix.adapter;

import android.view.View;

import com.tormenix.model.BasketItem;

final class OrderMinusListener implements View.OnClickListener {

	private final BasketItem item;
	private final int position;
	private OrderAdapter adapter;

	OrderMinusListener(OrderAdapter adapter, BasketItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	public final void onClick(View v) {
		// Quantity "3" gives 2 and an update; "1" gives 0 and a removal report.
		int newCount = Integer.parseInt(item.quantity) - 1;
		// dropping to zero removes the item instead of updating the count
		if (newCount <= 0) {
			adapter.listener.onStatus(position, item.cartId);
		} else {
			adapter.listener.onStatusWithCode(position, item.cartId, newCount);
		}
	}
}
