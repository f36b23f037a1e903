/*
 * Pages through the notices list under the personal tab, using the pull gestures from OrdersTest.
 * The first page shows 10 titles, and a pull-up appends the next 4, for 14. A pull-down refresh
 * goes back to the first page alone. Tapping a row opens the article in WebviewActivity at
 * ARTICLE_TEST_URL plus the notice id. An empty page leaves the list as it is, and a reopened list
 * starts again at page one.
 */
package com.tormenix.activity;

import static com.tormenix.activity.OrdersTest.pullDown;
import static com.tormenix.activity.OrdersTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.ListView;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.api.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest extends AppTestCase {

	// J20, and J21's article page
	@Test
	public void noticesPageUpAndDownAndATapOpensTheArticle() {
		logIn();
		IndexActivity index = startApp();
		NoticeActivity notices = openNotices(index);
		List<String> page1 = titles(notices);
		assertEquals(10, page1.size());
		assertEquals("夏季衣物收纳小窍门", page1.get(0));
		assertEquals("会员积分规则说明", page1.get(9));
		pullUp(notices.listView);
		waitFor(() -> !notices.listView.isRefreshing());
		// The second page adds the remaining 4 titles to the first 10.
		assertEquals(14, titles(notices).size());
		assertEquals("净衣坊正式上线", titles(notices).get(13));
		assertEquals("上啦加载...", notices.listView.getEndLayout().getLabel().toString());
		assertFalse(notices.listView.getEndLayout().getSubLabel().toString().isEmpty());
		pullDown(notices.listView);
		waitFor(() -> !notices.listView.isRefreshing());
		assertEquals("刷新成功", toast());
		// Refresh replaces the list with page one instead of appending to it.
		assertEquals(page1, titles(notices));
		// Position 2 is the second title, because position 0 holds no notice; the page it opens
		// ends in id 13.
		notices.listView.getRefreshableView().performItemClick(null, 2, 1);
		WebviewActivity page = follow(notices, WebviewActivity.class);
		assertEquals("资讯详情", text(page.getWindow().getDecorView(), R.id.webview_activity_title));
		assertEquals(ApiUrls.ARTICLE_TEST_URL + "13", shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void anEmptyPageKeepsTheListAndAReopenedListStartsAtTheFirstPage() {
		logIn();
		IndexActivity index = startApp();
		NoticeActivity notices = openNotices(index);
		pullUp(notices.listView);
		waitFor(() -> !notices.listView.isRefreshing());
		// Cleared so the empty-page toast can only come from the next pull.
		ShadowToast.reset();
		pullUp(notices.listView);
		waitFor(() -> "查无此页数据!!".equals(toast()));
		assertEquals(14, titles(notices).size());
		// Back closes the list; the list opened next fetches page one again rather than the last
		// page reached.
		notices.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("夏季衣物收纳小窍门", titles(openNotices(index)).get(0));
	}

	private static NoticeActivity openNotices(IndexActivity index) {
		click(index.getWindow().getDecorView(), R.id.tab_rb_personal);
		// Lets the personal tab show its entries before one is clicked.
		idleFor(100);
		click(index.getWindow().getDecorView(), R.id.person_notice);
		NoticeActivity notices = follow(index, NoticeActivity.class);
		// The loading dialog hides once the first page has arrived.
		waitFor(() -> !notices.loadingDialog.isShowing());
		return notices;
	}

	/** The titles the list's rows show. */
	private static List<String> titles(NoticeActivity notices) {
		ListView list = notices.listView.getRefreshableView();
		List<String> out = new ArrayList<>();
		// Positions 0 and count-1 hold no notice and are skipped; a page of 10 notices gives a
		// count of 12.
		for (int i = 1; i < list.getCount() - 1; i++) {
			out.add(text(list.getAdapter().getView(i, null, list), R.id.two_text_item_first));
		}
		return out;
	}
}
