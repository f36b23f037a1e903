/*
 * Places an order directly through the server API, opens the success screen with the returned id,
 * and checks its summary, its two buttons and the basket reload. The index is paused and stopped
 * before the order is placed, so resuming it afterwards is what makes the basket tab reload. The
 * basket holds 1 of goods 101 and 2 of goods 201, 3 in all; the order takes goods 101, so 2 remain
 * and the first row is 运动鞋.
 */
package com.tormenix.activity;

import static com.tormenix.activity.BasketTest.basket;
import static com.tormenix.activity.BasketTest.putInCart;
import static com.tormenix.activity.BasketTest.waitForCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.api.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SureSuccessOrderTest extends AppTestCase {

	/** An order placed on the server (as the order check places it) opens here; the paused basket tab reloads on return. */
	@Test
	public void successScreenShowsTheOrderAndTheBasketReloads() throws Exception {
		logIn();
		// The server's reply supplies the new address id that the order request below refers to.
		int addressId = post(ApiUrls.ADD_ADDRESS_URL, "tel:'13900000003',address:'长安路3号'")
				.getJSONObject("info").getInt("user_address_id");
		putInCart("101", 1);
		putInCart("201", 2);
		ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
		View basket = basket(index.get());
		waitForCount(basket, 3);
		index.pause().stop();
		// The order is for goods 101, 1 piece at 9.5, which is the amount the success screen must
		// show as ￥9.5.
		String orderId = post(ApiUrls.GENERATE_ORDERS_URL, "order_num:'1',price:'9.5',user_address_id:" + addressId + ","
				+ "tel:'13900000003',remark:'',goods:'101,1,9.5,上门取送'").getJSONObject("info").getString("order_id");
		Intent placed = new Intent(index.get(), SureSuccessOrderActivity.class).putExtra("success_order_id", orderId);
		SureSuccessOrderActivity success = Robolectric.buildActivity(SureSuccessOrderActivity.class, placed).setup().get();
		View root = success.getWindow().getDecorView();
		// The summary is loaded after setup, so the order number line is awaited before the other
		// fields are read; the name view holds the phone and the price view holds the address.
		waitFor(() -> text(root, R.id.success_order_no).equals("订单号：" + orderId));
		assertEquals("手机号码：13900000003", text(root, R.id.success_order_name));
		assertEquals("收货地址：长安路3号", text(root, R.id.success_order_price));
		assertEquals("金额：￥9.5", text(root, R.id.success_order_total_price));
		click(root, R.id.success_order_view);
		assertEquals(orderId, follow(success, OrderDetailActivity.class).getIntent().getStringExtra("cur_order_o_id"));
		click(root, R.id.success_order_close);
		assertTrue(success.isFinishing());
		// Bringing the paused index back to resumed is what lets the basket tab reload and drop
		// the ordered goods.
		index.restart().start().resume();
		waitForCount(basket, 2);
		assertEquals("运动鞋", text(BasketTest.row(basket, 0), R.id.order_item_title));
	}
}
