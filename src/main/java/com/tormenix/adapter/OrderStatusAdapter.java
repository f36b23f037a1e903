/*
 * Renders order rows from AddressInfo entries: the order id, a status text chosen by the integer
 * statusTypeId, the price as the total, and the formatted orderTime. getView keeps one
 * OrderStatusViewHolder per inflated row in its tag and reuses it for recycled views. The current
 * holder is also kept in a field between calls.
 */
package com.tormenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.Utils;
import com.tormenix.R;
import com.tormenix.model.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Order rows built from AddressInfo: the order id, its status code, total and order time.
 */
public final class OrderStatusAdapter extends BaseAdapter {
	private List items = new ArrayList();
	/**
	 * Reassigned at the start of every getView, so it never carries state from one row to the
	 * next.
	 */
	private OrderStatusViewHolder holder = null;
	private Context context;

	public OrderStatusAdapter(Context context, List items) {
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
		// Position doubles as the id, so ids are not stable when items change.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.order_status_item, null);
			this.holder = new OrderStatusViewHolder();
			convertView.setTag(holder);
			holder.orderNo = (TextView) convertView.findViewById(R.id.order_status_item_number);
			holder.status = (TextView) convertView.findViewById(R.id.order_status_item_status);
			holder.total = (TextView) convertView.findViewById(R.id.order_status_item_total);
			holder.time = (TextView) convertView.findViewById(R.id.order_status_item_time);
		} else {
			this.holder = (OrderStatusViewHolder) convertView.getTag();
		}

		AddressInfo info = (AddressInfo) items.get(position);

		holder.orderNo.setText("订单号：" + info.orderId);
		// statusTypeId must parse as an integer or NumberFormatException is thrown; a code not listed
		// shows no status text.
		switch (Integer.parseInt(info.statusTypeId)) {
			case 100:
				holder.status.setText("用户提交订单，等待平台确认");
				break;
			case 101:
				holder.status.setText("用户取消订单");
				break;
			case 102:
				holder.status.setText("平台取消订单");
				break;
			case 200:
				holder.status.setText("平台确认，准备上门取件");
				break;
			case 300:
				holder.status.setText("已收件，正在处理");
				break;
			case 2000:
				holder.status.setText("干洗中心正在处理");
				break;
			case 400:
				holder.status.setText("正在派送给用户");
				break;
			case 500:
				holder.status.setText("用户确认收件");
				break;
			case 1000:
				holder.status.setText("快递员确认送达");
				break;
			default:
				// Clearing the text matters on recycled rows, which would otherwise keep the
				// previous order's status.
				holder.status.setText("");
				break;
		}
		holder.total.setText("总价：" + info.price);
		// orderTime goes through Utils.formatTime, while the total shows the raw price string.
		holder.time.setText("下单时间：" + Utils.formatTime(info.orderTime));

		return convertView;
	}
}
