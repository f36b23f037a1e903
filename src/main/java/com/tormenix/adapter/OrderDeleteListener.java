package com.tormenix.adapter;

import android.view.View;

import com.tormenix.model.BasketItem;

final class OrderDeleteListener implements View.OnClickListener {

	private final int position;
	private final BasketItem item;
	private OrderAdapter adapter;

	OrderDeleteListener(OrderAdapter adapter, int position, BasketItem item) {
		this.position = position;
		this.item = item;
		this.adapter = adapter;
	}

	/**
	 * Delete is reported through onStatus with position and cartId; this class changes nothing
	 * itself.
	 */
	public final void onClick(View v) {
		adapter.listener.onStatus(position, item.cartId);
	}
}
