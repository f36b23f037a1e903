/*
 * Drives the address management screen against the test server. open stores addresses through the
 * API and waits for the list to load. row and rows read the laid-out rows, choose taps a row and
 * one of the options in the dialog it opens, and fillDialog completes the add or edit dialog. Each
 * test then checks both the rows on screen and the addresses the server returns, including which
 * one is default, so screen and server must agree after every step.
 */
package com.tormenix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.api.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddressManageTest extends AppTestCase {
	/**
	 * Set by open, which each test calls first; the helpers below read these two fields.
	 */
	private AddressManageActivity screen;
	private ListView list;

	/** Logs in, stores the addresses on the server (the first becomes default) and opens the screen. */
	private void open(String... addresses) {
		logIn();
		for (String address : addresses) {
			// The phone number ends in the address length, so rows can be told apart: 东街1号 has
			// four characters and gets 13900000004, and 西街22号 has five and gets 13900000005.
			post(ApiUrls.ADD_ADDRESS_URL, "tel:'1390000000" + address.length() + "',address:'" + address + "'");
		}
		screen = Robolectric.buildActivity(AddressManageActivity.class).setup().get();
		list = (ListView) screen.findViewById(R.id.address_list);
		// The list fills asynchronously from the server, so this waits for one row per stored
		// address before anything reads it.
		waitFor(() -> list.getCount() == addresses.length);
	}

	private View row(int i) {
		// The list's children exist only once the shadow lays out the adapter's items; without
		// this step getChildAt can return null.
		shadowOf(list).populateItems();
		return list.getChildAt(i);
	}

	/** The rows' texts, the default one starred by its background. */
	private String rows() {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			View bg = row(i).findViewById(R.id.address_item_layout);
			// The default row is recognised by the drawable resource its background was created
			// from, not by any text.
			boolean marked = shadowOf(bg.getBackground()).getCreatedFromResId() == R.drawable.address_bg_default;
			shown.append(marked ? "*" : "").append(text(row(i), R.id.address_item_address)).append(";");
		}
		return shown.toString();
	}

	private void choose(int position, int option) {
		list.performItemClick(row(position), position, position);
		// The item click opens an options dialog and option is the id of one of its buttons: in
		// these tests btnSelectFirst sets the default, btnSelectSecond deletes and btnSelectThird
		// edits.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
	}

	private void fillDialog(String tel, String address) {
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		type(dialog, R.id.etAddressItem1, tel);
		type(dialog, R.id.etAddressItem2, address);
		click(dialog, R.id.bConfirm);
	}

	private static String serverDefault() throws Exception {
		// Asks the server for addresses filtered by is_defalut:1 and returns the first one's
		// address text.
		return post(ApiUrls.ADDRESS_INFO_URL, "is_defalut:1").getJSONArray("info").getJSONObject(0).getString("address");
	}

	@Test
	public void listAddAndSetDefault() throws Exception {
		open("东街1号", "西街22号");
		assertEquals("*地址：东街1号;地址：西街22号;", rows());
		assertEquals("联系方式：13900000004", text(row(0), R.id.address_item_contact));
		click(screen.getWindow().getDecorView(), R.id.add_button);
		fillDialog("13900000009", "南街333号");
		// A new address is appended at the end and does not take the default, which stays on the
		// first row.
		waitFor(() -> list.getCount() == 3);
		assertEquals("*地址：东街1号;地址：西街22号;地址：南街333号;", rows());
		choose(2, R.id.btnSelectFirst);
		waitForToast("设置成功");
		assertEquals("地址：东街1号;地址：西街22号;*地址：南街333号;", rows());
		assertEquals("南街333号", serverDefault());
	}

	@Test
	public void editFillsTheDialogWithTheRowAndSavesIt() throws Exception {
		open("东街1号", "西街22号");
		choose(1, R.id.btnSelectThird);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("13900000005", text(dialog, R.id.etAddressItem1));
		assertEquals("西街22号", text(dialog, R.id.etAddressItem2));
		fillDialog("13900000008", "北街4号");
		waitForToast("修改成功");
		assertEquals("*地址：东街1号;地址：北街4号;", rows());
		assertEquals("联系方式：13900000008", text(row(1), R.id.address_item_contact));
		JSONObject edited = post(ApiUrls.ADDRESS_INFO_URL, "").getJSONArray("info").getJSONObject(1);
		assertEquals("13900000008 北街4号 0", edited.getString("tel") + " " + edited.getString("address") + " " + edited.getInt("is_defalut"));
	}

	/** Deleting the default makes the new last entry default, here and on the server; none left clears it. */
	@Test
	public void deletingTheDefaultPromotesTheLastAddress() throws Exception {
		open("东街1号", "西街22号", "南街333号");
		choose(0, R.id.btnSelectSecond);
		waitFor(() -> list.getCount() == 2);
		// Deleting row 0, the default, leaves two rows and moves the star to the last of them.
		assertEquals("地址：西街22号;*地址：南街333号;", rows());
		assertEquals("南街333号", serverDefault());
		// A newly built order check shows the new default address.
		CheckOrderActivity check = Robolectric.buildActivity(CheckOrderActivity.class).setup().get();
		assertEquals("配送地址：南街333号", text(check.getWindow().getDecorView(), R.id.address_layout));
		choose(1, R.id.btnSelectSecond);
		waitFor(() -> list.getCount() == 1);
		assertEquals("*地址：西街22号;", rows());
		choose(0, R.id.btnSelectSecond);
		waitFor(() -> list.getCount() == 0);
		// With every address deleted, the server returns an empty info array and the order check
		// shows its add-address prompt.
		assertEquals(new JSONArray().toString(), post(ApiUrls.ADDRESS_INFO_URL, "").getJSONArray("info").toString());
		check = Robolectric.buildActivity(CheckOrderActivity.class).setup().get();
		assertEquals(View.VISIBLE, check.findViewById(R.id.no_address_layout).getVisibility());
	}

	/** Deleting a row above the default keeps the default's index right for the next change. */
	@Test
	public void setDefaultAfterDeletingARowAboveTheDefault() throws Exception {
		open("东街1号", "西街22号", "南街333号");
		choose(2, R.id.btnSelectFirst);
		waitForToast("设置成功");
		// After the default is set on index 2, deleting row 0 shifts it to index 1; the next
		// set-default has to move the star from there.
		choose(0, R.id.btnSelectSecond);
		waitFor(() -> list.getCount() == 2);
		assertEquals("地址：西街22号;*地址：南街333号;", rows());
		choose(0, R.id.btnSelectFirst);
		// Waits for the star to reach the first row rather than for the toast, then reads the
		// toast that came with it.
		waitFor(() -> rows().startsWith("*"));
		assertEquals("设置成功", toast());
		assertEquals("*地址：西街22号;地址：南街333号;", rows());
		assertEquals("西街22号", serverDefault());
	}
}
