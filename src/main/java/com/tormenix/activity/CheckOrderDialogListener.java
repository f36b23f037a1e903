/*
 * Stores the order screen's address dialog inputs in submitArgs, where CheckOrderCallback reads
 * them back, and sends them as an add-address request (AddressTask operation 0).
 */
package com.tormenix.activity;

import com.tormenix.callback.ListHandler;
import com.tormenix.task.AddressTask;

final class CheckOrderDialogListener extends ListHandler {
	private CheckOrderActivity activity;
	
	CheckOrderDialogListener(CheckOrderActivity activity){
		this.activity=activity;
	}
	
	

	@Override
	public final void onItems(String[] selected) {
		activity.submitArgs=selected;
		new AddressTask(activity.loadingDialog,activity.submitCallback, 0, false)
				.execute(activity.submitArgs);				
	}
}
