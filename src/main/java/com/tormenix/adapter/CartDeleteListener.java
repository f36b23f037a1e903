/*
 * Handles a cart row's delete click by showing a toast through the adapter's context and running a
 * new CartTask on the item's goodsId; the list is not touched.
 */
package com.tormenix.adapter;

import android.view.View;

import com.handmark.pulltorefresh.library.Toasts;
import com.tormenix.model.BasketItem;
import com.tormenix.task.CartTask;

final class CartDeleteListener implements View.OnClickListener {
	private final BasketItem item;
	private CartAdapter adapter;

	CartDeleteListener(CartAdapter adapter, BasketItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View v) {

		Toasts.show(adapter.context, "删除");
        new CartTask(null, 1).execute(item.goodsId);
	}
}
