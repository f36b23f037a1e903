package com.tormenix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tormenix.model.AddressInfo;

/**
 * 订单项点击事件监听器,当用户点击订单项，将进入订单详情页
 */
final class OrderItemClickListener implements AdapterView.OnItemClickListener {

	// 订单页面对象
	private OrderActivity activity;

	OrderItemClickListener(final OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> adapterView,
			final View view, final int position, final long id) {
		// 创建订单详情页面，并设置订单详情的订单ID
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		// Row 1 maps to orders index 0. The order ID travels in the AddressInfo orderId field.
		intent.putExtra(
				"cur_order_o_id",
				((AddressInfo) activity.orders
						.get(position - 1)).orderId);
		// 转入订单详情页
		activity.startActivity(intent);
	}
}
