/*
 * Exercises the home tab: the banner pager with its three dots, the goods grid, the article list,
 * reuse of the stored home reply on a second visit, and the screens opened from goods, articles
 * and the phone number. home waits until the article list has rows and then advances the clock
 * briefly, so every test starts from a filled home page.
 */
package com.tormenix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.activity.IndexActivity;
import com.tormenix.activity.SubServiceDetailActivity;
import com.tormenix.activity.WebviewActivity;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest extends AppTestCase {

	private static IndexActivity home() {
		IndexActivity index = startApp();
		waitFor(() -> ((ViewGroup) index.findViewById(R.id.hot_list_view)).getChildCount() > 0);
		idleFor(100);
		return index;
	}

	/** The dot of the page shown is black, the others grey. */
	private static void assertDots(IndexActivity index, int shown) {
		ViewGroup dots = (ViewGroup) index.findViewById(R.id.indicator_layout);
		// Three banners give three dots; each dot's background is identified by the drawable
		// resource it was created from.
		assertEquals(3, dots.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(i == shown ? R.drawable.bg_ponit_black : R.drawable.bg_ponit_grey,
					shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}
		// The black dot and the pager's current page must agree.
		assertEquals(shown, ((ViewPager) index.findViewById(R.id.view_pager)).getCurrentItem());
	}

	@Test
	public void homeShowsBannersGoodsAndArticlesThatSlideByThemselves() {
		IndexActivity index = home();
		ViewGroup grid = (ViewGroup) index.findViewById(R.id.category_grid);
		assertEquals(4, grid.getChildCount());
		assertEquals("衬衫", text(grid.getChildAt(0), R.id.product_item_name));
		assertEquals("￥35.0", text(grid.getChildAt(1), R.id.product_item_price));
		waitForPicture((ImageView) grid.getChildAt(0).findViewById(R.id.product_item_image), seedPicture("shop/goods_101.jpg"));
		MainFragment main = (MainFragment) index.getSupportFragmentManager().findFragmentByTag("mainFragment");
		waitForPicture(main.advertViews[0], seedPicture("shop/banner_1.jpg"));
		ViewGroup articles = (ViewGroup) index.findViewById(R.id.hot_list_view);
		assertEquals(5, articles.getChildCount());
		assertEquals("夏季衣物收纳小窍门", text(articles.getChildAt(0), R.id.two_text_item_first));
		assertEquals("2024-06-14", text(articles.getChildAt(0), R.id.two_text_item_second));
		assertDots(index, 0);
		// The banner moves by itself: from page 0, 5 seconds later it is on page 1, and 10 seconds
		// after that it is back on page 0.
		idleFor(5000);
		assertDots(index, 1);
		idleFor(10000);
		assertDots(index, 0);
	}

	@Test
	public void aSecondVisitReusesTheStoredHomeReply() {
		IndexActivity index = home();
		// Moving the banner to page 1 first lets the return visit show that the pager position is
		// kept.
		idleFor(5000);
		click(index.getWindow().getDecorView(), R.id.tab_rb_order);
		waitFor(() -> index.findViewById(R.id.category_grid) == null);
		// Kept to compare with after the return visit.
		Dialog lastDialog = ShadowDialog.getLatestDialog();
		click(index.getWindow().getDecorView(), R.id.tab_rb_main);
		// Runs only the tasks already queued, without advancing the clock, before the counts are
		// read.
		shadowOf(index.getMainLooper()).idle();
		// filled at once from the stored reply: no request, so no loading dialog either
		assertEquals(4, ((AdapterView<?>) index.findViewById(R.id.category_grid)).getCount());
		assertEquals(5, ((AdapterView<?>) index.findViewById(R.id.hot_list_view)).getCount());
		assertSame(lastDialog, ShadowDialog.getLatestDialog());
		idleFor(100);
		assertDots(index, 1);
	}

	@Test
	public void goodsArticleAndPhoneOpenTheirScreens() throws Exception {
		IndexActivity index = home();
		AdapterView<?> grid = (AdapterView<?>) index.findViewById(R.id.category_grid);
		// Grid position 2 is 运动鞋, so the detail must show that name.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		SubServiceDetailActivity detail = follow(index, SubServiceDetailActivity.class);
		assertEquals("运动鞋", text(detail.getWindow().getDecorView(), R.id.sub_service_detail_name));

		AdapterView<?> articles = (AdapterView<?>) index.findViewById(R.id.hot_list_view);
		articles.performItemClick(articles.getChildAt(1), 1, 1);
		WebviewActivity page = follow(index, WebviewActivity.class);
		assertEquals("资讯详情", text(page.getWindow().getDecorView(), R.id.webview_activity_title));
		WebView web = (WebView) page.findViewById(R.id.webview_activity_webview);
		// The article URL carries the article id, and id 13 belongs to the second row.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("test?article_id=13"));
		// The URL is fetched from the test server to check that it serves that article's page; the
		// \A delimiter makes the scanner return the whole stream as one token.
		try (Scanner article = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8")) {
			assertTrue(article.useDelimiter("\\A").next().contains("<title>端午节期间正常取送</title>"));
		}

		click(index.getWindow().getDecorView(), R.id.phone_text);
		// The phone text opens the dialer with a tel: Uri rather than placing a call.
		Intent dial = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:000-00000000", dial.getDataString());
	}
}
