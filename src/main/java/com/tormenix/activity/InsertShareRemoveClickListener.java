/*
 * Removes a confirmed photo. The captured position is deleted by index from both uploadFiles and
 * imagePaths so the two lists stay aligned, imageCount drops by one and the grid is redrawn.
 */
package com.tormenix.activity;

import android.content.DialogInterface;

final class InsertShareRemoveClickListener implements DialogInterface.OnClickListener{
	
	private InsertShareItemLongClickListener callback;
	
	private final int position;
	
	InsertShareRemoveClickListener(InsertShareItemLongClickListener callback,int position){
		this.callback = callback;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.activity.uploadFiles.remove(position);
		callback.activity.imagePaths.remove(position);
		callback.activity.imageCount -= 1;
		callback.activity.imageAdapter.notifyDataSetChanged();
	}
}
