/*
 * Offers removal of a photo on long press. Only entries with a key get a confirm dialog, and its
 * positive button is wired to an InsertShareRemoveClickListener that holds the pressed position.
 */
package com.tormenix.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class InsertShareItemLongClickListener implements AdapterView.OnItemLongClickListener {

	/**
	 * Package-private because InsertShareRemoveClickListener reaches the activity through this
	 * field.
	 */
	InsertShareActivity activity;

	InsertShareItemLongClickListener(InsertShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
		boolean result = false;
		if (activity.uploadFiles.get(position).key != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示");
			builder.setMessage("是否移除该照片?");
			builder.setPositiveButton("确定",new InsertShareRemoveClickListener(this, position));
			builder.setNegativeButton("取消", null);
			builder.create().show();
			result = true;
		}
		// true marks the long press as handled; the add slot returns false.
		return result;
	}
}
