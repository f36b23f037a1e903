/*
 * Tests the order list and order detail against the test server. It also holds the pull gestures
 * that NoticesTest imports. serverOrders creates orders through the API so that paging has data.
 * On a fresh server the order numbers start at 1002, and the list shows five per page, newest
 * first. Other tests cover the pull view's thresholds and labels, empty pages, refresh, and
 * cancelling or confirming an order according to its status.
 */
package com.tormenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.Mode;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.api.ApiUrls;
import com.tormenix.api.AppState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTestCase {

	// J13
	@Test
	public void orderListLoadsAPageAppendsTheNextOnPullUpAndOpensATappedOrder() throws Exception {
		logIn();
		IndexActivity index = startApp();
		serverOrders(6);
		OrderActivity orders = openOrders(index).get();
		// Six orders are 1002 to 1007; the first page holds the five newest.
		assertEquals(numbers(1007, 1003), rows(orders));
		pullUp(orders.listView);
		waitFor(() -> !orders.listView.isRefreshing());
		assertEquals(numbers(1007, 1002), rows(orders));
		// Position 6 is the sixth row, order 1002, because the rows start at position 1.
		View detail = openDetail(orders, 6).getWindow().getDecorView();
		waitFor(() -> text(detail, R.id.order_no).equals("订单号：1002"));
	}

	@Test
	public void refreshReplacesTheListAndPagingStartsAgain() throws Exception {
		logIn();
		IndexActivity index = startApp();
		serverOrders(6);
		OrderActivity orders = openOrders(index).get();
		pullUp(orders.listView);
		waitFor(() -> !orders.listView.isRefreshing());
		// Adds order 1008; the refresh replaces the list with the new first page, 1008 down to
		// 1004.
		serverOrders(1);
		pullDown(orders.listView);
		waitFor(() -> !orders.listView.isRefreshing());
		assertEquals("刷新成功", toast());
		assertEquals(numbers(1008, 1004), rows(orders));
		pullUp(orders.listView);
		waitFor(() -> !orders.listView.isRefreshing());
		// After the refresh, the next pull-up fetches page two, 1003 and 1002, instead of
		// continuing from the page reached before.
		assertEquals(numbers(1008, 1002), rows(orders));
	}

	@Test
	public void anEmptyPageKeepsTheListAndThePage() throws Exception {
		logIn();
		IndexActivity index = startApp();
		OrderActivity orders = openOrders(index).get();
		assertEquals("查无此页数据!!", toast());
		assertEquals(0, rows(orders).size());
		serverOrders(5);
		// The empty first load did not move the page on, so this pull-up fetches page one and
		// shows all five orders.
		pullUp(orders.listView);
		waitFor(() -> !orders.listView.isRefreshing());
		assertEquals(numbers(1006, 1002), rows(orders));
		ShadowToast.reset();
		pullUp(orders.listView);
		waitFor(() -> "查无此页数据!!".equals(toast()));
		assertEquals(numbers(1006, 1002), rows(orders));
	}

	@Test
	public void aPullPastTheThresholdShowsItsLabelsAndRefreshesOnceUntilTheReply() throws Exception {
		logIn();
		IndexActivity index = startApp();
		serverOrders(6);
		OrderActivity orders = openOrders(index).get();
		PullToRefreshListView view = orders.listView;
		LoadingLayout end = view.getEndLayout();
		scrollToEnd(view);
		// touch sends one event at the given y; the end layout tracks how far the drag has moved
		// from 300.
		touch(view, MotionEvent.ACTION_DOWN, 300);
		touch(view, MotionEvent.ACTION_MOVE, 280);
		assertEquals("上啦加载...", end.getLabel().toString());
		touch(view, MotionEvent.ACTION_MOVE, 200);
		// A 100 px drag from 300 to 200 shows 50 px of the end layout, still short of release; 120
		// px, at 180, switches the label to release.
		assertEquals(50, end.getVisibleHeight());
		assertEquals("上啦加载...", end.getLabel().toString());
		touch(view, MotionEvent.ACTION_MOVE, 180);
		assertEquals("松开以加载...", end.getLabel().toString());
		// Released past the threshold, the view loads from the end and reports refreshing.
		touch(view, MotionEvent.ACTION_UP, 180);
		assertEquals("正在载入...", end.getLabel().toString());
		assertEquals(Mode.PULL_FROM_END, view.getCurrentMode());
		assertTrue(view.isRefreshing());
		// A further pull made during the load; after the reply, the rows end at 1002 and the end
		// layout is hidden and labelled as before.
		pull(view, 300, 280, 220, 160, 160);
		waitFor(() -> !view.isRefreshing());
		assertEquals(numbers(1007, 1002), rows(orders));
		assertEquals("上啦加载...", end.getLabel().toString());
		assertEquals(0, end.getVisibleHeight());
		assertFalse(end.getSubLabel().toString().isEmpty());
	}

	@Test
	public void pullsShortOfTheThresholdOrAgainstTheModeDoNotRefresh() throws Exception {
		logIn();
		IndexActivity index = startApp();
		serverOrders(6);
		OrderActivity orders = openOrders(index).get();
		PullToRefreshListView view = orders.listView;
		touch(view, MotionEvent.ACTION_DOWN, 100);
		// 140 px down from 100 passes the start threshold; moving back to 200 drops below it, so
		// release there does not refresh and the header hides again.
		touch(view, MotionEvent.ACTION_MOVE, 240);
		assertEquals("松开以刷新...", view.getStartLayout().getLabel().toString());
		touch(view, MotionEvent.ACTION_MOVE, 200);
		assertEquals("下拉刷新...", view.getStartLayout().getLabel().toString());
		touch(view, MotionEvent.ACTION_UP, 200);
		assertFalse(view.isRefreshing());
		assertEquals(0, view.getStartLayout().getVisibleHeight());
		// away from the end, a pull up scrolls the list
		pull(view, 300, 280, 220, 160, 160);
		assertFalse(view.isRefreshing());
		assertTrue(view.getRefreshableView().getFirstVisiblePosition() > 0);
		// A mode that allows only one end ignores pulls toward the other, so neither pull reloads
		// and the first page stays.
		view.setMode(Mode.PULL_FROM_START);
		pullUp(view);
		assertFalse(view.isRefreshing());
		view.setMode(Mode.PULL_FROM_END);
		pullDown(view);
		assertFalse(view.isRefreshing());
		assertEquals(numbers(1007, 1003), rows(orders));
	}

	// J14
	@Test
	public void cancellingAWaitingOrderClosesItsDetailAndTheListReloads() throws Exception {
		// Creates order 1002, waiting for the platform, with one goods line.
		IndexActivity index = placeOrderInApp();
		ActivityController<OrderActivity> list = openOrders(index);
		OrderActivity orders = list.get();
		OrderDetailActivity detail = openDetail(orders, 1);
		// Pauses and stops the list while the detail is shown, as the system would; the restart
		// and resume below make it reload.
		list.pause().stop();
		View v = detail.getWindow().getDecorView();
		waitFor(() -> text(v, R.id.order_status).equals("订单状态:用户提交订单，等待平台确认"));
		assertEquals("订单号：1002", text(v, R.id.order_no));
		assertEquals("手机号码：" + DEMO_TEL, text(v, R.id.text_price));
		assertEquals("收货地址：幸福路1号", text(v, R.id.text_time));
		// 19.0 is the total for the two shirts ordered in placeOrderInApp.
		assertEquals("订单总价：￥19.0", text(v, R.id.text_address));
		ListView goods = v.findViewById(R.id.goods_list);
		assertEquals(1, goods.getAdapter().getCount());
		assertEquals("衬衫", text(goods.getAdapter().getView(0, null, goods), R.id.cart_item_title));
		assertEquals("取消订单", text(v, R.id.order_action));
		click(v, R.id.order_action);
		waitFor(detail::isFinishing);
		assertEquals("订单已取消", toast());
		list.restart().resume();
		// After the resume, the list's single row shows the cancelled status.
		waitFor(() -> rows(orders, R.id.order_status_item_status).equals(Arrays.asList("用户取消订单")));
	}

	@Test
	public void receiptIsConfirmedOnlyOnceDelivered() throws Exception {
		IndexActivity index = placeOrderInApp();
		// With this status the detail shows the platform's confirmation and hides the action
		// button.
		server.setOrderStatus("1002", 200);
		OrderActivity orders = openOrders(index).get();
		OrderDetailActivity detail = openDetail(orders, 1);
		View v = detail.getWindow().getDecorView();
		waitFor(() -> text(v, R.id.order_status).equals("订单状态:平台确认，准备上门取件"));
		assertEquals(View.GONE, v.findViewById(R.id.order_action).getVisibility());
		// Comparing dialog counts before and after shows the hidden button opened nothing.
		int dialogs = ShadowDialog.getShownDialogs().size();
		click(v, R.id.order_action);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertFalse(detail.isFinishing());
		// With this status the button offers receipt confirmation, and confirming closes the
		// detail.
		server.setOrderStatus("1002", 1000);
		OrderDetailActivity delivered = openDetail(orders, 1);
		View w = delivered.getWindow().getDecorView();
		waitFor(() -> text(w, R.id.order_action).equals("确认收货"));
		click(w, R.id.order_action);
		waitFor(delivered::isFinishing);
		assertEquals("已确认收货", toast());
	}

	/** Logs in and orders two shirts from the home tab, adding the first address on the way. */
	private static IndexActivity placeOrderInApp() {
		logIn();
		IndexActivity index = startApp();
		GridView grid = index.findViewById(R.id.category_grid);
		// Categories load asynchronously; tapping before the grid fills would hit no item.
		waitFor(() -> grid.getCount() > 0);
		grid.performItemClick(null, 0, 0);
		SubServiceDetailActivity goods = follow(index, SubServiceDetailActivity.class);
		View g = goods.getWindow().getDecorView();
		click(g, R.id.sub_service_detail_increase);
		click(g, R.id.sub_service_detail_increase);
		click(g, R.id.sub_service_detail_buy);
		// Buying starts the check screen only after a reply, so this waits for the start before
		// following it.
		waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
		CheckOrderActivity check = follow(goods, CheckOrderActivity.class);
		// No address exists yet, so the address dialog is filled and confirmed, and
		// AppState.currentAddress is awaited before checkout.
		click(check.getWindow().getDecorView(), R.id.no_address_layout);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		type(dialog, R.id.etAddressItem1, DEMO_TEL);
		type(dialog, R.id.etAddressItem2, "幸福路1号");
		click(dialog, R.id.bConfirm);
		waitFor(() -> AppState.currentAddress != null);
		click(check.getWindow().getDecorView(), R.id.goto_checkout_button);
		waitFor(check::isFinishing);
		return index;
	}

	private static ActivityController<OrderActivity> openOrders(IndexActivity index) {
		click(index.getWindow().getDecorView(), R.id.tab_rb_personal);
		idleFor(100);
		click(index.getWindow().getDecorView(), R.id.person_order);
		// Builds the order screen from the intent the home screen started and keeps the
		// controller, so a test can drive its lifecycle.
		ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class,
				shadowOf(index).getNextStartedActivity()).setup();
		// The loading dialog hides once the first page has loaded.
		waitFor(() -> !c.get().loadingDialog.isShowing());
		return c;
	}

	private static OrderDetailActivity openDetail(OrderActivity orders, int position) {
		// Rows start at position 1, so the row id passed is position - 1.
		orders.listView.getRefreshableView().performItemClick(null, position, position - 1);
		return follow(orders, OrderDetailActivity.class);
	}

	/** Rows "订单号：first" down to "订单号：last". */
	private static List<String> numbers(int first, int last) {
		List<String> out = new ArrayList<>();
		// Counts down because the list shows newest first; numbers(1007, 1003) gives five entries.
		for (int id = first; id >= last; id--) {
			out.add("订单号：" + id);
		}
		return out;
	}

	/** The order numbers the list's rows show. */
	private static List<String> rows(OrderActivity orders) {
		return rows(orders, R.id.order_status_item_number);
	}

	private static List<String> rows(OrderActivity orders, int id) {
		ListView list = orders.listView.getRefreshableView();
		List<String> out = new ArrayList<>();
		// Positions 0 and count-1 hold no order and are skipped.
		for (int i = 1; i < list.getCount() - 1; i++) {
			out.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return out;
	}

	/**
	 * Created on the first serverOrders call and reused after that; JUnit builds a new instance
	 * for each test, so each test adds its own address.
	 */
	private Object addressId;

	/** Places orders of one shirt on the server with the logged-in user's session (paging setup). */
	private void serverOrders(int count) throws Exception {
		if (addressId == null) {
			// The new address id comes from info.user_address_id in the reply.
			addressId = post(ApiUrls.ADD_ADDRESS_URL, "tel:'" + DEMO_TEL + "',address:'幸福路1号'")
					.getJSONObject("info").get("user_address_id");
		}
		for (int i = 0; i < count; i++) {
			// Each post places one order.
			post(ApiUrls.GENERATE_ORDERS_URL, "user_address_id:" + addressId + ",goods:'101,1,9.5,'");
		}
	}

	/** Drags the list to its end in short strokes, then pulls up past the threshold. */
	static void pullUp(PullToRefreshListView view) {
		scrollToEnd(view);
		// From the end, 140 px up from 300 to 160 passes the release threshold that the pull test
		// finds between 100 and 120 px.
		pull(view, 300, 280, 220, 160, 160);
	}

	static void scrollToEnd(PullToRefreshListView view) {
		// canScrollList(1) holds while rows remain below; short 50 px strokes scroll toward the
		// end, and the 500 ms idle lets each scroll settle before checking again.
		while (view.getRefreshableView().canScrollList(1)) {
			pull(view, 300, 290, 250, 250);
			idleFor(500);
		}
	}

	static void pullDown(PullToRefreshListView view) {
		// Mirrors scrollToEnd for the top, then drags 140 px down from 100 to 240, past the start
		// threshold.
		while (view.getRefreshableView().canScrollList(-1)) {
			pull(view, 100, 110, 150, 150);
			idleFor(500);
		}
		pull(view, 100, 120, 180, 240, 240);
	}
}
