/*
 * Opens the detail screen for a tapped item: the selected Goods is stored in
 * UserSession.currentGoods and SubServiceDetailActivity is started.
 */
package com.tormenix.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tormenix.activity.SubServiceDetailActivity;
import com.tormenix.api.UserSession;
import com.tormenix.model.Goods;

final class MainServiceItemClickListener implements AdapterView.OnItemClickListener{
	
	MainServiceItemClickListener(MainFragment mainFragmen){
		this.mainFragment = mainFragmen;
	}
	
	private MainFragment mainFragment;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserSession.currentGoods = (Goods)this.mainFragment.categories.get(position);
		// The intent carries no extras, so the selection reaches the next screen only through
		// UserSession.currentGoods, which must be set first.
		this.mainFragment.context.startActivity(new Intent(this.mainFragment.context,SubServiceDetailActivity.class));
	}

}
