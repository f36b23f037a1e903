/*
 * Opens SubServiceDetailActivity for a tapped goods row, passing the item through the static
 * UserSession.currentGoods rather than through the intent.
 */
package com.tormenix.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tormenix.activity.SubServiceDetailActivity;
import com.tormenix.api.UserSession;
import com.tormenix.model.Goods;

final class ServiceItemClickListener implements AdapterView.OnItemClickListener {

	private ServiceFragment fragment;

	ServiceItemClickListener(ServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position is used directly as an index into secondItems, so the adapter must show that
		// same list; ServiceCallback and ServiceTabClickListener always set both together.
		UserSession.currentGoods = (Goods) fragment.secondItems.get(position);
		this.fragment.context.startActivity(new Intent(this.fragment.context,
				SubServiceDetailActivity.class));
	}
}
