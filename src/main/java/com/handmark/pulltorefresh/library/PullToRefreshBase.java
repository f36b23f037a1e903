package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * A view that wraps a refreshable view T, with a loading layout at each end. Pulling an end that
 * the mode allows, while T shows that end, grows its loading layout by half the finger's travel;
 * released at or past the threshold (60dp) it refreshes: the refreshing label stays shown and the
 * listener is told once, until onRefreshComplete(). Released short of it, the layout collapses.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	private static final int THRESHOLD_DP = 60;

	private final T view;
	private final LoadingLayout startLayout;
	private final LoadingLayout endLayout;
	private final int touchSlop;
	private final int threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private Mode current = Mode.PULL_FROM_START;
	private OnRefreshListener listener;
	private boolean refreshing;
	// a gesture that may still become a pull
	private boolean tracking;
	// the end being pulled, null when no pull is under way
	private Mode pulling;
	private float anchorY;
	// set while an event is passed on to T, so T does not handle it twice
	private boolean routing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (THRESHOLD_DP * getResources().getDisplayMetrics().density + 0.5f);
		startLayout = new LoadingLayout(context, true);
		endLayout = new LoadingLayout(context, false);
		view = createRefreshableView(context, attrs);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addLoadingLayouts(view, startLayout, endLayout);
	}

	/** Creates T; called from the constructor. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Puts the two loading layouts into T; called from the constructor. */
	protected abstract void addLoadingLayouts(T view, LoadingLayout start, LoadingLayout end);

	/** Whether T shows its start, so a pull down may begin. */
	protected abstract boolean isReadyForPullStart();

	/** Whether T shows its end, so a pull up may begin. */
	protected abstract boolean isReadyForPullEnd();

	/** The end layout changed height: T may scroll to keep it in sight. */
	protected void onEndLayoutResized(int height) {
	}

	/**
	 * A proxy over the loading layouts of the start and/or end.
	 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean start, boolean end) {
		Utils proxy = new Utils();
		if (start) {
			proxy.addLayout(startLayout);
		}
		if (end) {
			proxy.addLayout(endLayout);
		}
		return proxy;
	}

	/** Sets which ends can be pulled. */
	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** The end of the pull under way (or of the last one): PULL_FROM_START or PULL_FROM_END. */
	public final Mode getCurrentMode() {
		return current;
	}

	/** The refreshable view. */
	public final T getRefreshableView() {
		return view;
	}

	/** Ends the refresh: collapses the loading layouts, back to their pull labels. */
	public final void onRefreshComplete() {
		refreshing = false;
		pulling = null;
		tracking = false;
		startLayout.setVisibleHeight(0);
		startLayout.reset();
		endLayout.setVisibleHeight(0);
		endLayout.reset();
	}

	public final Mode getMode() {
		return mode;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** The loading layout of the start (pull down). */
	public final LoadingLayout getStartLayout() {
		return startLayout;
	}

	/** The loading layout of the end (pull up). */
	public final LoadingLayout getEndLayout() {
		return endLayout;
	}

	/** Height in px a loading layout must reach for a release to refresh. */
	public final int getThreshold() {
		return threshold;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (routing) {
			return super.dispatchTouchEvent(ev);
		}
		if (onPullTouch(ev, true)) {
			return true;
		}
		routing = true;
		try {
			return super.dispatchTouchEvent(ev);
		} finally {
			routing = false;
		}
	}

	/**
	 * For T's dispatchTouchEvent: handles an event sent straight to T. True when the pull took it
	 * (T must then not handle it).
	 */
	protected final boolean onRefreshableTouch(MotionEvent ev) {
		return !routing && onPullTouch(ev, false);
	}

	private boolean onPullTouch(MotionEvent ev, boolean viaParent) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			anchorY = ev.getY();
			pulling = null;
			tracking = !refreshing && mode != null;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (pulling == null) {
				if (!tracking || refreshing) {
					return false;
				}
				float dy = ev.getY() - anchorY;
				if (dy > touchSlop && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
					pulling = Mode.PULL_FROM_START;
				} else if (dy < -touchSlop && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
					pulling = Mode.PULL_FROM_END;
				} else {
					// T scrolls this stretch; a pull may start from here
					if (Math.abs(dy) > touchSlop) {
						anchorY = ev.getY();
					}
					return false;
				}
				current = pulling;
				cancelRefreshableTouch(ev, viaParent);
			}
			float distance = pulling == Mode.PULL_FROM_START ? ev.getY() - anchorY
					: anchorY - ev.getY();
			int height = Math.max(0, (int) (distance / 2));
			LoadingLayout layout = layoutOf(pulling);
			resize(pulling, height);
			if (height >= threshold) {
				layout.releaseToRefresh();
			} else {
				layout.pull();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			if (pulling == null) {
				return false;
			}
			Mode end = pulling;
			pulling = null;
			LoadingLayout pulled = layoutOf(end);
			if (ev.getActionMasked() == MotionEvent.ACTION_UP
					&& pulled.getVisibleHeight() >= threshold) {
				refreshing = true;
				current = end;
				pulled.refreshing();
				resize(end, threshold);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else {
				resize(end, 0);
				pulled.reset();
			}
			return true;
		default:
			return pulling != null;
		}
	}

	private LoadingLayout layoutOf(Mode end) {
		return end == Mode.PULL_FROM_END ? endLayout : startLayout;
	}

	private void resize(Mode end, int height) {
		LoadingLayout layout = layoutOf(end);
		if (layout.getVisibleHeight() == height) {
			return;
		}
		layout.setVisibleHeight(height);
		if (end == Mode.PULL_FROM_END && height > 0) {
			onEndLayoutResized(height);
		}
	}

	/** T stops handling the gesture once it becomes a pull. */
	private void cancelRefreshableTouch(MotionEvent ev, boolean viaParent) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		boolean wasRouting = routing;
		routing = true;
		try {
			if (viaParent) {
				super.dispatchTouchEvent(cancel);
			} else {
				view.dispatchTouchEvent(cancel);
			}
		} finally {
			routing = wasRouting;
			cancel.recycle();
		}
	}
}
