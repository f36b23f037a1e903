/*
 * Handles taps in the share-image grid. An entry without a key acts as the add slot and opens the
 * source dialog. Any other entry opens ImageDetailsUrlActivity on all collected image paths,
 * starting at the tapped one.
 */
package com.tormenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class InsertShareItemClickListener implements AdapterView.OnItemClickListener{
	
	private InsertShareActivity activity;
	
	InsertShareItemClickListener(InsertShareActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// A null key marks the entry that has no photo yet; InsertShareItemLongClickListener uses
		// the same test to refuse removal.
		if (activity.uploadFiles.get(position).key == null) {
			activity.bottomDialog.show();
		} else {
			Intent intent = new Intent();
			// The viewer gets the clicked position and all image URLs, so positions in uploadFiles must
			// match indexes in imagePaths.
			intent.putExtra("image_position", position);
			Bundle bundle = new Bundle();
			bundle.putStringArray("img_urls", activity.imagePaths.toArray(new String[activity.imagePaths.size()]));
			bundle.putBoolean("operate", true);
			intent.putExtras(bundle);
			intent.setClass(activity, ImageDetailsUrlActivity.class);
			activity.startActivity(intent);
		}
	}
}
