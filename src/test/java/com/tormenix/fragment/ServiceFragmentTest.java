/*
 * Checks the service tab's two lists: categories, and the goods of the chosen category, which
 * change when another category is tapped. A goods tap must open its detail with the right name and
 * price. A reply with an empty info array stored under classify_key before start must leave both
 * lists empty.
 */
package com.tormenix.fragment;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.activity.IndexActivity;
import com.tormenix.activity.SubServiceDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest extends AppTestCase {

	/**
	 * Reads the given text view of each attached child, so only rows that have views are
	 * collected, not the adapter's whole count.
	 */
	private static List<String> rows(ViewGroup list, int textId) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(text(list.getChildAt(i), textId));
		}
		return texts;
	}

	@Test
	public void categoriesSwapTheGoodsAndAGoodsTapOpensItsDetail() {
		IndexActivity index = startApp();
		click(index.getWindow().getDecorView(), R.id.tab_rb_order);
		// The tab's views exist only after the fragment is built, so the goods list's presence is
		// awaited before its children are counted.
		waitFor(() -> index.findViewById(R.id.gatherSecondListView) != null
				&& ((ViewGroup) index.findViewById(R.id.gatherSecondListView)).getChildCount() > 0);
		idleFor(100);
		AdapterView<?> categories = (AdapterView<?>) index.findViewById(R.id.gatherFirstListView);
		AdapterView<?> goods = (AdapterView<?>) index.findViewById(R.id.gatherSecondListView);
		assertEquals(Arrays.asList("衣物洗护", "鞋靴护理", "家纺清洗"), rows(categories, R.id.text_item_text));
		assertEquals(Arrays.asList("衬衫", "西装", "羽绒服"), rows(goods, R.id.tv_name));
		assertEquals("现价:￥9.5", text(goods.getChildAt(0), R.id.tv_price));

		categories.performItemClick(categories.getChildAt(1), 1, 1);
		idleFor(100);
		assertEquals(Arrays.asList("运动鞋", "皮鞋"), rows(goods, R.id.tv_name));

		goods.performItemClick(goods.getChildAt(1), 1, 1);
		SubServiceDetailActivity detail = follow(index, SubServiceDetailActivity.class);
		assertEquals("皮鞋", text(detail.getWindow().getDecorView(), R.id.sub_service_detail_name));
		assertEquals("￥25.0", text(detail.getWindow().getDecorView(), R.id.sub_service_detail_price));
	}

	@Test
	public void aStoredReplyWithoutCategoriesShowsNoGoods() {
		// commit writes synchronously, so the stored reply is in place before the app starts and
		// the tab is opened.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
				.putString("classify_key", "{\"code\":200,\"info\":[]}").commit();
		IndexActivity index = startApp();
		click(index.getWindow().getDecorView(), R.id.tab_rb_order);
		idleFor(100);
		assertEquals(0, ((AdapterView<?>) index.findViewById(R.id.gatherFirstListView)).getCount());
		assertEquals(0, ((AdapterView<?>) index.findViewById(R.id.gatherSecondListView)).getCount());
	}
}
