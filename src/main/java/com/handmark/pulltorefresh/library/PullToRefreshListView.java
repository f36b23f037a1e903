package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Pull-to-refresh over a ListView. The start loading layout is the list's header view and the
 * end one its footer view, so the rows sit one position on.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	// set while the end layout grows: the list then keeps it at its bottom
	private boolean pinEnd;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the list's item click listener. */
	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new InnerListView(context);
	}

	@Override
	protected void addLoadingLayouts(ListView list, LoadingLayout start, LoadingLayout end) {
		list.addHeaderView(start, null, false);
		list.addFooterView(end, null, false);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		if (list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		int children = list.getChildCount();
		if (children == 0) {
			return true;
		}
		// the last row (or the footer after it) is shown, and its bottom is in sight
		if (list.getLastVisiblePosition() < list.getCount() - 2) {
			return false;
		}
		View last = list.getChildAt(children - 1);
		return last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	@Override
	protected void onEndLayoutResized(int height) {
		// the next layout scrolls the growing footer into sight
		pinEnd = true;
	}

	/** Lets the pull see events sent straight to the list, and keeps a growing footer in sight. */
	private final class InnerListView extends ListView {

		InnerListView(Context context) {
			super(context);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			return onRefreshableTouch(ev) || super.dispatchTouchEvent(ev);
		}

		@Override
		protected void layoutChildren() {
			super.layoutChildren();
			if (!pinEnd) {
				return;
			}
			pinEnd = false;
			int children = getChildCount();
			if (children == 0) {
				return;
			}
			int last = getFirstVisiblePosition() + children - 1;
			int bottom = getChildAt(children - 1).getBottom();
			if (last == getCount() - 2) {
				// the footer is just below the last row shown
				bottom += getDividerHeight() + getEndLayout().getVisibleHeight();
			} else if (last != getCount() - 1) {
				return;
			}
			int overflow = bottom - (getHeight() - getPaddingBottom());
			if (overflow > 0) {
				scrollListBy(overflow);
			}
		}
	}
}
