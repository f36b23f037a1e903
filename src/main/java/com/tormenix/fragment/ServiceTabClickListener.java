/*
 * Switches the service fragment's second list to the children of the tapped first-level category.
 */
package com.tormenix.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.tormenix.model.CategoryNode;

final class ServiceTabClickListener implements AdapterView.OnItemClickListener {

	private ServiceFragment fragment;

	ServiceTabClickListener(ServiceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Tapping the tab that is already selected does nothing. Moving from 0 to 2, for example,
		// shows firstItems[2]'s children.
		if (fragment.selectedIndex != position) {
			fragment.selectedIndex = position;
			fragment.secondItems = ((CategoryNode) fragment.firstItems
					.get(fragment.selectedIndex)).children;
			fragment.secondAdapter.setItems(fragment.secondItems);
			fragment.secondAdapter.notifyDataSetChanged();
		}
	}
}
