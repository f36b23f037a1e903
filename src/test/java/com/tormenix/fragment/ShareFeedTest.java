/*
 * Tests the share tab's pull-to-refresh feed, the full-screen viewer opened from a thumbnail, and
 * paging. openFeed waits for a given number of post rows, and row scrolls a post into sight before
 * taking its child view, because the list holds views only for visible rows. The paging test posts
 * four shares and pulls down to reload the first page of five. It then pulls up to add the last
 * two, and a further pull up finds no more pages.
 */
package com.tormenix.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tormenix.AppTestCase;
import com.tormenix.R;
import com.tormenix.activity.ImageDetailsUrlActivity;
import com.tormenix.activity.IndexActivity;
import com.tormenix.activity.InsertShareActivity;
import com.tormenix.widgets.ZoomImageViewUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareFeedTest extends AppTestCase {

	private IndexActivity index;
	private PullToRefreshListView feed;
	private ListView list;

	/** Starts the app and taps the share tab; waits for the feed's first page of rows. */
	private void openFeed(int rows) {
		index = startApp();
		click(index.getWindow().getDecorView(), R.id.tab_rb_share);
		waitFor(() -> index.findViewById(R.id.share_listview) != null);
		feed = (PullToRefreshListView) index.findViewById(R.id.share_listview);
		list = feed.getRefreshableView();
		waitFor(() -> rows() == rows);
		idleFor(100);
	}

	/** Rows of posts: the loading layouts are the list's header and footer. */
	private int rows() {
		// Returns -1 while no adapter is set, so a wait for 0 rows can't pass early; the 2
		// subtracted are the header and footer loading rows.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
	}

	/** The row of the post at this position, scrolled into sight. */
	private View row(int position) {
		// position + 1 skips the header row, and the child index is relative to the first visible
		// row: post 4, with row 3 first visible, is child 5 - 3 = 2.
		list.setSelection(position + 1);
		idleFor(100);
		return list.getChildAt(position + 1 - list.getFirstVisiblePosition());
	}

	private ViewGroup thumbnails(int position) {
		return (ViewGroup) row(position).findViewById(R.id.share_item_images);
	}

	@Test
	public void shareTabShowsPostsWithTheirThumbnails() {
		openFeed(3);
		assertEquals("西装洗得很挺括，准时送回。", text(row(0), R.id.share_item_subtitle));
		assertEquals(2, thumbnails(0).getChildCount());
		waitForPicture((ImageView) thumbnails(0).getChildAt(1), seedPicture("share_img/s3_2.jpg"));
		assertEquals("第一次用，上门取件很方便。", text(row(2), R.id.share_item_subtitle));
		assertEquals(3, thumbnails(2).getChildCount());

		// The third post's second thumbnail opens the viewer at index 1 with all three of that
		// post's image paths.
		thumbnails(2).getChildAt(1).performClick();
		Intent viewer = shadowOf(index).getNextStartedActivity();
		assertEquals(ImageDetailsUrlActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("image_position", -1));
		assertArrayEquals(new String[] {"share_img/s1_1.jpg", "share_img/s1_2.jpg", "share_img/s1_3.jpg"},
				viewer.getStringArrayExtra("img_urls"));
	}

	@Test
	public void viewerShowsOneZoomablePagePerImageAndFollowsThePage() {
		openFeed(3);
		thumbnails(2).getChildAt(1).performClick();
		ImageDetailsUrlActivity details = follow(index, ImageDetailsUrlActivity.class);
		ViewPager pager = (ViewPager) details.findViewById(R.id.surround_image_detail_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// All three pages are attached at once, so each page's picture is matched by the index the
		// page reports, not by its child order.
		assertEquals(3, pager.getChildCount());
		for (int i = 0; i < 3; i++) {
			ZoomImageViewUrl page = (ZoomImageViewUrl) pager.getChildAt(i);
			waitForPicture(page, seedPicture("share_img/s1_" + (page.getPageIndex() + 1) + ".jpg"));
		}
		// The indicator counts from 1: current item 1 shows 2/3.
		assertEquals("2/3", text(details.getWindow().getDecorView(), R.id.surround_image_page_indicator));

		pager.setCurrentItem(2);
		assertEquals("3/3", text(details.getWindow().getDecorView(), R.id.surround_image_page_indicator));
		pager.setCurrentItem(0);
		assertEquals("1/3", text(details.getWindow().getDecorView(), R.id.surround_image_page_indicator));
	}

	@Test
	public void pullDownStartsOverAndPullUpAppendsPagesOfFive() {
		openFeed(3);
		logIn();
		for (int i = 1; i <= 4; i++) {
			click(index.getWindow().getDecorView(), R.id.shareInsertButton);
			InsertShareActivity insert = follow(index, InsertShareActivity.class);
			type(insert.getWindow().getDecorView(), R.id.share_content, "第" + i + "次分享");
			click(insert.getWindow().getDecorView(), R.id.share_send);
			waitFor(insert::isFinishing);
		}

		// Pulling down starts over from the first page: 3 seeded posts plus 4 new ones make 7, of
		// which a page of 5 is shown, newest first.
		pull(feed, 100, 120, 180, 240, 240);
		assertEquals("正在刷新...", feed.getStartLayout().getLabel().toString());
		waitForToast("刷新成功");
		assertTrue(feed.getStartLayout().getSubLabel().length() > 0);
		assertEquals(5, rows());
		assertEquals("第4次分享", text(row(0), R.id.share_item_subtitle));
		// The new posts have no images, so their thumbnail row is hidden.
		assertEquals(View.GONE, thumbnails(0).getVisibility());

		// Scrolling to the page's last post brings the footer into view with its pull-up label.
		row(4);
		assertEquals("上啦加载...", feed.getEndLayout().getLabel().toString());
		pull(feed, 300, 280, 220, 160, 160);
		assertEquals("正在载入...", feed.getEndLayout().getLabel().toString());
		// Pulling up adds the second page: 5 + 2 = 7 rows, and the footer closes again; the last
		// row is the oldest seeded post.
		waitFor(() -> rows() == 7);
		assertEquals(0, feed.getEndLayout().getVisibleHeight());
		assertEquals("第一次用，上门取件很方便。", text(row(6), R.id.share_item_subtitle));

		pull(feed, 300, 280, 220, 160, 160);
		// There is no third page: the app shows a toast and keeps the 7 rows.
		waitForToast("查无此页数据!!");
		assertEquals(7, rows());
	}
}
