/*
 * Turns the address screen's picker choices and dialog inputs into AddressTask requests whose
 * replies go to the activity's addressCallback. onIndex acts on the row at selectedIndex; onItems
 * sends either an add or an edit, depending on the activity's loading flag.
 */
package com.tormenix.activity;

import com.handmark.pulltorefresh.library.internal.UserAddress;
import com.tormenix.callback.ListHandler;
import com.tormenix.task.AddressTask;

final class AddressManageDialogListener extends ListHandler {
	private AddressManageActivity activity;

	AddressManageDialogListener(AddressManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndex(int selected) {
		activity.pickerDialog.dismissIfShowing();
		UserAddress tempInfo;

		switch (selected) {
		case 0:
			// Choosing the row that is already the default sends nothing.
			if (activity.selectedIndex != activity.pendingIndex) {
				tempInfo = activity.addresses.get(activity.selectedIndex);
				new AddressTask(activity.timedDialog,
						activity.addressCallback, 2, false)
						.execute("" + tempInfo.id, tempInfo.tel, tempInfo.address);
			}
			break;
		case 1:
			tempInfo = activity.addresses.get(activity.selectedIndex);
			new AddressTask(activity.timedDialog,
					activity.addressCallback, 3, false)
					.execute("" + tempInfo.id,tempInfo.isDefault?"0":"1");
			break;
		case 2:
			// Clearing loading marks the reopened dialog as an edit, so its inputs reach the edit
			// branch of onItems (operation 1) rather than the add branch (operation 0).
			activity.loading = false;
			tempInfo = activity.addresses.get(activity.selectedIndex);
			activity.addDialog.fillInputs(tempInfo.tel,tempInfo.address);
			activity.addDialog.show();
			break;
		}
	}

	@Override
	public final void onItems(String[] items) {
		if (activity.loading) {
			new AddressTask(activity.timedDialog,
					activity.addressCallback, 0, false)
					.execute(items);
		} else {
			// Kept so onEditAddress can copy items[0] and items[1] into the row once the server
			// confirms the edit.
			activity.selectedData=items;
			UserAddress tempInfo = activity.addresses.get(activity.selectedIndex);
			new AddressTask(activity.timedDialog,
					activity.addressCallback, 1, false)
					.execute("" + tempInfo.id,tempInfo.isDefault?"1":"0",items[0],items[1]);
		}
	}
}
