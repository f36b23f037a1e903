/*
 * Handles the JSON replies to the address screen's add, edit, delete, set-default and list
 * requests. Each handler reads "code", treats 200 as success and anything else as failure. On
 * success it updates the activity's shared state, then refreshes addressAdapter. That state is the
 * addresses list, selectedIndex (the row acted on), pendingIndex (the row marked default),
 * pageState (the address count) and AppState.currentAddress. Malformed replies are passed to
 * addressCallback's error handlers, and those handlers only show a toast.
 */
package com.tormenix.activity;

import com.handmark.pulltorefresh.library.Utils;
import com.handmark.pulltorefresh.library.Toasts;
import com.handmark.pulltorefresh.library.internal.UserAddress;
import com.tormenix.api.AppState;
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.AddressTask;

import org.json.JSONArray;
import org.json.JSONObject;

final class AddressManageCallback extends JsonCallback {
	private AddressManageActivity activity;

	AddressManageCallback(AddressManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onParseError() {
		Toasts.show(activity, "解析异常");
	}

	@Override
	public final void onRequestError() {
		Toasts.show(activity, "请求异常");
	}

	@Override
	public final void onNetworkError() {
		Toasts.show(activity, "网络连接异常,请稍后重试");
	}

	@Override
	public final void onAddAddress(String responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo);
			
			if (json.getInt("code") == 200) {
				Toasts.show(activity, "添加成功");
				// A successful add inserts no row here; instead it starts a further AddressTask,
				// operation 4, whose reply comes back through the same addressCallback.
				new AddressTask(activity.timedDialog, activity.addressCallback, 4, true)
						.execute();
			} else {
				Toasts.show(activity, json.getString("info"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.addressCallback.onParseError();
		}
	}

	@Override
	public final void onEditAddress(String responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo);
			
			String message = "";
			int code = json.getInt("code");
			// Any code other than 200 collapses to 0, so the switch has just two branches; for
			// example, 500 becomes 0 and shows the failure toast.
			code = code == 200 ? 200 : 0;
			switch (code) {
			case 200:
				message = "修改成功";
				// selectedData holds the tel and address the dialog listener stored before sending
				// the edit, so the row only changes after the server accepts it.
				UserAddress tempInfo=activity.addresses.get(activity.selectedIndex);
				tempInfo.tel=activity.selectedData[0];
				tempInfo.address=activity.selectedData[1];
				// The order check shows and sends AppState's copy of the default address.
				if(tempInfo.isDefault){
					AppState.currentAddress=tempInfo;
				}
				activity.addressAdapter.notifyDataSetChanged();
				break;
			default:
				message = "修改失败";
				break;
			}

			Toasts.show(activity, message);
		} catch (Exception e) {
			e.printStackTrace();
			activity.addressCallback.onParseError();
		}
	}

	@Override
	public final void onDeleteAddress(String responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo);
			
			String message = "";
			int code = json.getInt("code");
			code = code == 200 ? 200 : 0;
			switch (code) {
			case 200:
				message = "删除成功";
				// pageState counts the addresses, so it drops with the removed row; the default
				// reassignment below relies on that count.
				activity.pageState=activity.pageState-1;
				UserAddress tempInfo=activity.addresses.get(activity.selectedIndex);
				activity.addresses.remove(activity.selectedIndex);
				// A row removed above the default moves the default up by one.
				if(activity.selectedIndex<activity.pendingIndex){
					activity.pendingIndex--;
				}
				// The removed address was the default one: the last remaining address takes its place
				if(tempInfo.isDefault){
					// Example: with three addresses, deleting the default at index 1 makes
					// pageState 2, and index 1, formerly the last row, becomes the default. With
					// no rows left, the current address is cleared.
					if(activity.pageState<=0){
						AppState.currentAddress=null;
					}else{
						activity.pendingIndex=activity.pageState-1;
						tempInfo=activity.addresses.get(activity.pendingIndex);
						tempInfo.isDefault=true;
						AppState.currentAddress=tempInfo;
					}
				}
				activity.addressAdapter.notifyDataSetChanged();
				break;
			default:
				message = "删除失败";
				Toasts.show(activity, message);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			activity.addressCallback.onParseError();
		}
	}

	@Override
	public final void onSetDefaultAddress(String responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo);
			
			String message = "";
			int code = json.getInt("code");
			UserAddress tempInfo;
			code = code == 200 ? 200 : 0;
			switch (code) {
			case 200:
				message = "设置成功";
				// The new default is flagged before the old one at pendingIndex is cleared. The
				// dialog listener never sends this request when both indexes match, which would
				// otherwise clear the flag just set.
				tempInfo = activity.addresses.get(activity.selectedIndex);
				tempInfo.isDefault=true;
				AppState.currentAddress=tempInfo;
				tempInfo = activity.addresses.get(activity.pendingIndex);
				tempInfo.isDefault=false;
				activity.addressAdapter.notifyDataSetChanged();
				activity.pendingIndex=activity.selectedIndex;
				break;
			default:
				message = "设置失败";
				break;
			}

			Toasts.show(activity, message);
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other handlers, a malformed reply here is reported as a request error.
			activity.addressCallback.onRequestError();
		}
	}

	@Override
	public final void onAddressInfo(String responseInfo) {
		try {
			// The list is emptied before the reply is parsed, so a failed or malformed reply
			// leaves the screen with no rows.
			activity.addresses.clear();
			activity.addressAdapter.notifyDataSetChanged();
			JSONObject json = new JSONObject(responseInfo);
			
			String message = "";
			int code = json.getInt("code");
			code = code == 200 ? 200 : 0;
			switch (code) {
			case 200:
				message = "获取成功";
				JSONArray array = json.getJSONArray("info");
				activity.pageState = array.length();

				// Utils.parseAddresses fills addresses from the array, and its return value
				// becomes pendingIndex, the default row the other handlers use.
				activity.pendingIndex = Utils.parseAddresses(
						activity.pageState, activity.addresses, array);
				activity.addressAdapter.notifyDataSetChanged();
				break;
			default:
				message = "获取失败";
				Toasts.show(activity, message);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			activity.addressCallback.onParseError();
		}
	}
}
