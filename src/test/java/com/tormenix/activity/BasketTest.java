/*
 * Tests the basket tab of the main screen against the test server's cart. Static helpers put goods
 * in the cart over the API, open the tab, read its rows and wait for the count text, and
 * CheckOrderTest reuses several of them. The tests change quantities from the rows. They then
 * compare the shown count and total with the cart the server holds and with the extras that
 * checkout passes on.
 */
package com.tormenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.api.ApiUrls;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasketTest extends AppTestCase {

	/**
	 * Adds count of goodsId to the logged-in user's cart on the server, so callers log in first.
	 */
	static void putInCart(String goodsId, int count) {
		post(ApiUrls.ADD_CART_URL, "goods_id:'" + goodsId + "',cnt:'" + count + "'");
	}

	static String serverCart() throws Exception {
		return post(ApiUrls.CART_INFO_URL, "").getJSONArray("info").toString();
	}

	/** Opens the basket tab and waits until it shows the server's cart. */
	static View basket(IndexActivity index) {
		click(index.getWindow().getDecorView(), R.id.tab_rb_basket);
		waitFor(() -> index.findViewById(R.id.basket_count_text) != null);
		View root = index.getWindow().getDecorView();
		// Waits past the zero-count text, so the cart must hold something before the tab opens or
		// this wait cannot succeed.
		waitFor(() -> !text(root, R.id.basket_count_text).equals("洗涤蓝共有0件衣服"));
		return root;
	}

	static View row(View root, int i) {
		ListView list = (ListView) root.findViewById(R.id.list_view);
		// Lays out the adapter's rows so getChildAt returns them; a row past the end comes back
		// null.
		shadowOf(list).populateItems();
		return list.getChildAt(i);
	}

	static void waitForCount(View root, int count) {
		waitFor(() -> text(root, R.id.basket_count_text).equals("洗涤蓝共有" + count + "件衣服"));
	}

	@Test
	public void basketShowsCartRowsAndChecksOut() throws Exception {
		IndexActivity index = startApp();
		logIn();
		putInCart("101", 2);
		putInCart("201", 1);
		View root = basket(index);
		assertEquals("洗涤蓝共有3件衣服", text(root, R.id.basket_count_text));
		// Goods 101 costs 9.5 and 201 costs 20.0 here: 2 × 9.5 + 20.0 = 39.0, and one more 101
		// gives 3 × 9.5 + 20.0 = 48.5.
		assertEquals("总价：￥39.0", text(root, R.id.basket_price_text));
		assertEquals("衬衫", text(row(root, 0), R.id.order_item_title));
		assertEquals("￥19.0", text(row(root, 0), R.id.order_item_subtotal));
		click(row(root, 0), R.id.order_item_plus);
		waitForCount(root, 4);
		assertEquals("3", text(row(root, 0), R.id.order_item_quantity));
		assertEquals("总价：￥48.5", text(root, R.id.basket_price_text));
		assertEquals(3, new org.json.JSONArray(serverCart()).getJSONObject(0).getInt("cnt"));
		click(root, R.id.checkout);
		// Checkout starts the order check with the total and the item count as extras; the test
		// reads that intent instead of following it.
		Intent next = shadowOf(index).getNextStartedActivity();
		assertEquals(CheckOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(48.5f, next.getFloatExtra("basket_total_price", 0), 0);
		assertEquals(4, next.getIntExtra("basket_total_num", 0));
	}

	/** Minus at 1 and delete remove the row on the server; the totals follow; empty is refused. */
	@Test
	public void minusAtOneAndDeleteRemoveRows() throws Exception {
		logIn();
		putInCart("101", 2);
		putInCart("201", 1);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		View root = basket(index);
		// Minus on the first row takes 101 from 2 to 1, giving count 2 and total 9.5 + 20.0 =
		// 29.5; minus on 201 at 1 then removes that row rather than leaving zero.
		click(row(root, 0), R.id.order_item_minus);
		waitForCount(root, 2);
		assertEquals("总价：￥29.5", text(root, R.id.basket_price_text));
		click(row(root, 1), R.id.order_item_minus);
		waitForCount(root, 1);
		assertEquals("总价：￥9.5", text(root, R.id.basket_price_text));
		assertEquals("衬衫", text(row(root, 0), R.id.order_item_title));
		assertNull(row(root, 1));
		click(row(root, 0), R.id.order_item_delete);
		waitForCount(root, 0);
		assertEquals("总价：￥0.0", text(root, R.id.basket_price_text));
		assertEquals("[]", serverCart());
		// With an empty basket, checkout only shows a toast and starts no activity.
		click(root, R.id.checkout);
		assertEquals("洗涤篮为空,请继续选购！", toast());
		assertNull(shadowOf(index).getNextStartedActivity());
	}
}
