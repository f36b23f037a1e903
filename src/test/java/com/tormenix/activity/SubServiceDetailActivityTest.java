/*
 * Drives the goods detail screen opened from the first item of the home grid: the count stepper,
 * adding to the basket, buying straight into the order check, and the login prompt for a
 * logged-out user. Every test reaches the detail through shirt, and press repeats a click to step
 * the count. The count starts at 0 and prices are checked against the shirt's ￥9.5, so two shirts
 * cost ￥19.0.
 */
package com.tormenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.callback.JsonCallback;
import com.tormenix.task.AddressTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubServiceDetailActivityTest extends AppTestCase {

	/** Opens the detail of the home tab's first goods (衬衫, ￥9.5). */
	private static SubServiceDetailActivity shirt(IndexActivity index) {
		// The grid fills asynchronously; until it has children, getChildAt(0) would be null and
		// the click would hit nothing.
		waitFor(() -> ((ViewGroup) index.findViewById(R.id.category_grid)).getChildCount() > 0);
		AdapterView<?> grid = (AdapterView<?>) index.findViewById(R.id.category_grid);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		return follow(index, SubServiceDetailActivity.class);
	}

	private static void press(View screen, int id, int times) {
		for (int i = 0; i < times; i++) {
			click(screen, id);
		}
	}

	@Test
	public void addPutsTheChosenCountInTheBasketAndCloses() {
		IndexActivity index = startApp();
		logIn();
		SubServiceDetailActivity detail = shirt(index);
		View screen = detail.getWindow().getDecorView();
		// The count starts at 0, so three increases and one decrease give 0 + 3 - 1 = 2.
		press(screen, R.id.sub_service_detail_increase, 3);
		press(screen, R.id.sub_service_detail_decrease, 1);
		assertEquals("2", text(screen, R.id.sub_service_detail_count));
		click(screen, R.id.sub_service_detail_add);
		// Adding closes the detail, and the toast is read only once it is finishing, so it is the
		// add's confirmation.
		waitFor(detail::isFinishing);
		assertEquals("已加入洗涤篮", toast());

		// The basket tab is built and filled after the click, so both the count view's presence
		// and its text are awaited; 2 shirts at ￥9.5 give the ￥19.0 total.
		click(index.getWindow().getDecorView(), R.id.tab_rb_basket);
		waitFor(() -> index.findViewById(R.id.basket_count_text) != null
				&& text(index.getWindow().getDecorView(), R.id.basket_count_text).equals("洗涤蓝共有2件衣服"));
		assertEquals("总价：￥19.0", text(index.getWindow().getDecorView(), R.id.basket_price_text));
	}

	@Test
	public void buyOpensTheOrderCheckWithTheDefaultAddressAndThatOneItem() {
		IndexActivity index = startApp();
		logIn();
		boolean[] added = {false};
		// Creates an address for the demo phone through the app's own task and waits for its
		// reply, so the order check has an address to show; only the success callback matters
		// here.
		new AddressTask(null, new JsonCallback() {
			public void onNetworkError() {}
			public void onRequestError() {}
			public void onParseError() {}
			public void onAddAddress(String reply) {
				added[0] = true;
			}
		}, 0, false).execute(DEMO_TEL, "幸福路1号");
		waitFor(() -> added[0]);
		SubServiceDetailActivity detail = shirt(index);
		press(detail.getWindow().getDecorView(), R.id.sub_service_detail_increase, 2);
		click(detail.getWindow().getDecorView(), R.id.sub_service_detail_buy);
		// Buying starts the order check instead of finishing, so the test waits until a started
		// activity is queued before following it.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		CheckOrderActivity check = follow(detail, CheckOrderActivity.class);
		View screen = check.getWindow().getDecorView();
		assertEquals("配送地址：幸福路1号", text(screen, R.id.address_layout));
		assertEquals("联系方式：" + DEMO_TEL, text(screen, R.id.address_contact_layout));
		assertEquals("总价：￥19.0", text(screen, R.id.check_order_total_price));
		ViewGroup rows = (ViewGroup) check.findViewById(R.id.listview);
		// A single row: the order check lists just the goods bought from this detail, with its
		// chosen quantity of 2.
		assertEquals(1, rows.getChildCount());
		assertEquals("衬衫", text(rows.getChildAt(0), R.id.cart_item_title));
		assertEquals("2", text(rows.getChildAt(0), R.id.cart_item_quantity));
		assertEquals("上门取送  水洗  件", text(rows.getChildAt(0), R.id.goods_item_spec));
	}

	@Test
	public void theCountNeverGoesBelowZeroAndZeroIsNotAdded() {
		IndexActivity index = startApp();
		logIn();
		SubServiceDetailActivity detail = shirt(index);
		View screen = detail.getWindow().getDecorView();
		// Decreasing from the starting 0 leaves 0, and adding with 0 is refused with a toast
		// instead of closing.
		click(screen, R.id.sub_service_detail_decrease);
		assertEquals("0", text(screen, R.id.sub_service_detail_count));
		click(screen, R.id.sub_service_detail_add);
		assertEquals("数量不能为0", toast());
		press(screen, R.id.sub_service_detail_increase, 1);
		// 0 + 1 - 2 would be -1, but the count stops at 0.
		press(screen, R.id.sub_service_detail_decrease, 2);
		assertEquals("0", text(screen, R.id.sub_service_detail_count));
	}

	@Test
	public void addAndBuyAskALoggedOutUserToLogIn() {
		IndexActivity index = startApp();
		SubServiceDetailActivity detail = shirt(index);
		View screen = detail.getWindow().getDecorView();
		click(screen, R.id.sub_service_detail_increase);
		// Both buttons are tried on the same screen. Each must toast, start the login screen and
		// start nothing else.
		for (int button : new int[] {R.id.sub_service_detail_add, R.id.sub_service_detail_buy}) {
			click(screen, button);
			assertEquals("请先进行登录", toast());
			follow(detail, LoginActivity.class);
			// Once the login screen has been taken by follow, nothing further is queued, so
			// neither button also opened its own target.
			assertNull(shadowOf(detail).getNextStartedActivity());
		}
		// Neither refusal closes the detail.
		assertFalse(detail.isFinishing());
	}
}
