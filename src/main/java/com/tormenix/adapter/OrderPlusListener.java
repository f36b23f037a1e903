/*
 * Reports a plus click on an order row as onStatusWithCode with the quantity raised by one, with
 * no upper bound.
 */
package com.tormenix.adapter;

import android.view.View;

import com.tormenix.model.BasketItem;

final class OrderPlusListener implements View.OnClickListener {

	private final BasketItem item;
	private final int position;
	private OrderAdapter adapter;

	OrderPlusListener(OrderAdapter adapter, BasketItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	public final void onClick(View v) {

		// Quantity "5" sends 6; a quantity that is not an integer throws NumberFormatException.
		int newCount = Integer.parseInt(item.quantity) + 1;
		adapter.listener.onStatusWithCode(position, item.cartId, newCount);
	}
}
