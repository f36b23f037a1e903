/*
 * Tests the order check screen reached from the basket's checkout. It covers adding an address
 * from the screen's prompt, choosing or editing one in address management and returning, and
 * placing the order. checkOut follows the started activity, while checkOutResumable keeps an
 * ActivityController so that chooseAddress can pause it and back can resume it, as happens when
 * another screen comes and goes. After each order, lastOrder reads the newest order and its lines
 * back from the server, so the assertions cover what was sent and not only what was shown.
 */
package com.tormenix.activity;

import static com.tormenix.activity.BasketTest.basket;
import static com.tormenix.activity.BasketTest.putInCart;
import static com.tormenix.activity.BasketTest.serverCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.api.ApiUrls;
import com.tormenix.api.AppState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckOrderTest extends AppTestCase {

	/** From the basket tab with the server's cart to the order check, as the checkout button opens it. */
	static CheckOrderActivity checkOut() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		click(basket(index), R.id.checkout);
		return follow(index, CheckOrderActivity.class);
	}

	/** The same, under a controller that pauses and resumes it as other screens come and go. */
	private static ActivityController<CheckOrderActivity> checkOutResumable() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		click(basket(index), R.id.checkout);
		// Builds the order check from the exact intent the basket started, so its extras carry the
		// basket total and count.
		return Robolectric.buildActivity(CheckOrderActivity.class, shadowOf(index).getNextStartedActivity()).setup();
	}

	/** Taps the shown address, then in address management a row (of rows) and an option of its dialog. */
	private static AddressManageActivity chooseAddress(ActivityController<CheckOrderActivity> check, int rows, int row, int option) {
		click(check.get().getWindow().getDecorView(), R.id.go_edit_address);
		// Pausing before the next screen opens pairs with the resume in back; the tests check the
		// shown address only after that resume.
		check.pause();
		AddressManageActivity manage = follow(check.get(), AddressManageActivity.class);
		ListView list = (ListView) manage.findViewById(R.id.address_list);
		waitFor(() -> list.getCount() == rows);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(row), row, row);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
		return manage;
	}

	private static void back(AddressManageActivity manage, ActivityController<CheckOrderActivity> check) {
		// Sends the back key to address management directly, then resumes the order check as
		// returning to it would.
		manage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		check.resume();
	}

	static JSONObject lastOrder() throws Exception {
		// First asks for page 1 of the order list and takes its first entry as the newest, then
		// fetches that order by id; the returned info holds an order array and a detail array of
		// line arrays.
		JSONObject order = post(ApiUrls.ORDERS_URL, "page:1").getJSONObject("info").getJSONArray("order").getJSONObject(0);
		return post(ApiUrls.ORDERS_URL, "order_id:'" + order.getString("order_id") + "'").getJSONObject("info");
	}

	@Test
	public void addressAddedFromThePromptAndOrderPlaced() throws Exception {
		logIn();
		putInCart("101", 2);
		CheckOrderActivity check = checkOut();
		View root = check.getWindow().getDecorView();
		assertEquals("总价：￥19.0", text(root, R.id.check_order_total_price));
		// Without a saved address the edit link is hidden, and the add-address prompt is the only
		// way in.
		assertEquals(View.GONE, root.findViewById(R.id.go_edit_address).getVisibility());
		click(root, R.id.no_address_layout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog.getWindow().getDecorView(), R.id.etAddressItem1, "13900000001");
		type(dialog.getWindow().getDecorView(), R.id.etAddressItem2, "幸福路1号");
		click(dialog.getWindow().getDecorView(), R.id.bConfirm);
		waitFor(() -> text(root, R.id.address_layout).equals("配送地址：幸福路1号"));
		assertEquals("联系方式：13900000001", text(root, R.id.address_contact_layout));
		assertEquals(View.GONE, root.findViewById(R.id.no_address_layout).getVisibility());
		// The address added from the prompt is stored on the server as the default.
		JSONArray defaults = post(ApiUrls.ADDRESS_INFO_URL, "is_defalut:1").getJSONArray("info");
		assertEquals("幸福路1号", defaults.getJSONObject(0).getString("address"));
		type(root, R.id.check_order_remark_input, "下午取件");
		click(root, R.id.goto_checkout_button);
		// The screen finishes once the order is accepted, and the success screen is started after
		// it.
		waitFor(check::isFinishing);
		follow(check, SureSuccessOrderActivity.class);
		JSONObject order = lastOrder().getJSONArray("order").getJSONObject(0);
		assertEquals("下午取件", order.getString("remark"));
		assertEquals("幸福路1号", order.getString("address"));
	}

	@Test
	public void submitWithoutAddressAndHalfAddressAreRefused() throws Exception {
		logIn();
		putInCart("101", 1);
		CheckOrderActivity check = checkOut();
		View root = check.getWindow().getDecorView();
		click(root, R.id.goto_checkout_button);
		// Without an address, submitting is refused on the spot.
		assertEquals("请添加地址", toast());
		click(root, R.id.no_address_layout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog.getWindow().getDecorView(), R.id.etAddressItem1, "13900000001");
		click(dialog.getWindow().getDecorView(), R.id.bConfirm);
		// A phone without an address is refused, and the dialog stays open.
		assertEquals("请输入完整的地址信息", toast());
		assertTrue(dialog.isShowing());
		// Gives any request time to run before checking that neither an address nor an order
		// reached the server.
		idleFor(500);
		assertEquals(0, post(ApiUrls.ADDRESS_INFO_URL, "").getJSONArray("info").length());
		assertEquals("[]", post(ApiUrls.ORDERS_URL, "page:1").getJSONObject("info").getJSONArray("order").toString());
	}

	/** The default, then the one chosen in address management, is shown and used; every basket line is ordered. */
	@Test
	public void orderCarriesTheChosenAddressAndEveryBasketLine() throws Exception {
		logIn();
		// The first address added becomes the default, so the check opens showing it.
		post(ApiUrls.ADD_ADDRESS_URL, "tel:'13900000002',address:'和平街2号'");
		post(ApiUrls.ADD_ADDRESS_URL, "tel:'13900000003',address:'胜利路3号'");
		putInCart("101", 2);
		putInCart("302", 3);
		ActivityController<CheckOrderActivity> controller = checkOutResumable();
		CheckOrderActivity check = controller.get();
		View root = check.getWindow().getDecorView();
		assertEquals("配送地址：和平街2号", text(root, R.id.address_layout));
		// 2 × 9.5 for goods 101 plus 3 × 12.0 for 302 gives 55.0, and the order count below is 2 +
		// 3 = 5.
		assertEquals("总价：￥55.0", text(root, R.id.check_order_total_price));
		// Of the two rows, option btnSelectFirst on row 1 makes the second address the default.
		AddressManageActivity manage = chooseAddress(controller, 2, 1, R.id.btnSelectFirst);
		waitForToast("设置成功");
		back(manage, controller);
		assertEquals("配送地址：胜利路3号", text(root, R.id.address_layout));
		click(root, R.id.goto_checkout_button);
		waitFor(check::isFinishing);
		JSONObject info = lastOrder();
		// The lines of the single order sit in the first element of detail, one per basket entry,
		// in cart order.
		JSONArray lines = info.getJSONArray("detail").getJSONArray(0);
		assertEquals(2, lines.length());
		for (int i = 0; i < 2; i++) {
			JSONObject line = lines.getJSONObject(i);
			assertEquals(i == 0 ? "101 2 上门取送" : "302 3 上门取送",
					line.getString("goods_id") + " " + line.getString("cnt") + " " + line.getString("spec"));
		}
		JSONObject order = info.getJSONArray("order").getJSONObject(0);
		assertEquals("55.0 5 13900000003 胜利路3号", order.getString("price") + " " + order.getString("order_num")
				+ " " + order.getString("tel") + " " + order.getString("address"));
		// Placing the order empties the server's cart.
		assertEquals("[]", serverCart());
	}

	/** An edit of the default address in address management shows on return and goes with the order. */
	@Test
	public void editedDefaultAddressIsShownAndOrdered() throws Exception {
		logIn();
		post(ApiUrls.ADD_ADDRESS_URL, "tel:'13900000002',address:'和平街2号'");
		putInCart("101", 1);
		ActivityController<CheckOrderActivity> controller = checkOutResumable();
		CheckOrderActivity check = controller.get();
		View root = check.getWindow().getDecorView();
		// btnSelectThird on the only row opens the edit dialog for the default address.
		AddressManageActivity manage = chooseAddress(controller, 1, 0, R.id.btnSelectThird);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		type(dialog, R.id.etAddressItem1, "13900000011");
		type(dialog, R.id.etAddressItem2, "长安街5号");
		click(dialog, R.id.bConfirm);
		waitForToast("修改成功");
		back(manage, controller);
		assertEquals("联系方式：13900000011", text(root, R.id.address_contact_layout));
		assertEquals("配送地址：长安街5号", text(root, R.id.address_layout));
		click(root, R.id.goto_checkout_button);
		waitFor(check::isFinishing);
		JSONObject order = lastOrder().getJSONArray("order").getJSONObject(0);
		assertEquals("13900000011 长安街5号", order.getString("tel") + " " + order.getString("address"));
	}

	/** After logout, another account without an address gets the add-address prompt, not the last one's address. */
	@Test
	public void logoutForgetsTheDefaultAddress() throws Exception {
		logIn();
		post(ApiUrls.ADD_ADDRESS_URL, "tel:'13900000002',address:'和平街2号'");
		putInCart("101", 1);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		View screen = basket(index);
		// Waits until AppState holds the first account's address, so the check at the end shows
		// that logout clears it rather than that it was never set.
		waitFor(() -> AppState.currentAddress != null);
		click(screen, R.id.tab_rb_personal);
		idleFor(100);
		click(screen, R.id.userInfo_logout);
		// Logout asks for confirmation, and positiveButton confirms it.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.positiveButton);
		String tel = "13900000020";
		post(ApiUrls.SEND_MOBILE_URL, "tel:'" + tel + "',type:1");
		// A second account is registered with the SMS code the test server records for that
		// number, then logged in.
		post(ApiUrls.REGISTER_URL, "tel:'" + tel + "',password:'654321',code:'" + server.smsCode(tel) + "'");
		logIn(tel, "654321");
		putInCart("102", 1);
		// The new account has goods in its cart but no address, so the order check has to show the
		// add-address prompt.
		View root = checkOut().getWindow().getDecorView();
		assertEquals(View.VISIBLE, root.findViewById(R.id.no_address_layout).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.go_edit_address).getVisibility());
	}
}
