package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;

/**
 * A loading layout: a main label (pull, release or refreshing, by state) and the last-updated
 * label under it. Its height is whatever setVisibleHeight last set, whatever its parent asks
 * (0 when collapsed); the labels sit at its bottom (start layout) or top (end layout).
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private static final int PULL = 0;
	private static final int RELEASE = 1;
	private static final int REFRESHING = 2;

	private final TextView label;
	private final TextView subLabel;
	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;
	private int state = PULL;
	private int visibleHeight;

	/** start: the layout at the top (pull down), otherwise the one at the bottom (pull up). */
	public LoadingLayout(Context context, boolean start) {
		super(context);
		pullLabel = start ? "下拉刷新..." : "上拉加载...";
		releaseLabel = start ? "松开以刷新..." : "松开以加载...";
		refreshingLabel = start ? "正在刷新..." : "正在载入...";

		int padding = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setPadding(0, padding, 0, padding);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		content.addView(label, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		subLabel = new TextView(context);
		subLabel.setGravity(Gravity.CENTER);
		subLabel.setVisibility(GONE);
		content.addView(subLabel, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				(start ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL));
		label.setText(pullLabel);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children get the room they want; the layout itself is as tall as the pull
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getMeasuredWidth(), visibleHeight);
	}

	/** Sets the height shown, in px (0 collapses it). */
	public void setVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		if (height != visibleHeight) {
			visibleHeight = height;
			requestLayout();
		}
	}

	public int getVisibleHeight() {
		return visibleHeight;
	}

	/** The main label shown now. */
	public CharSequence getLabel() {
		return label.getText();
	}

	/** The last-updated label ("" until set). */
	public CharSequence getSubLabel() {
		return subLabel.getText();
	}

	public boolean isRefreshing() {
		return state == REFRESHING;
	}

	/** Pulled, short of the threshold. */
	public void pull() {
		setState(PULL);
	}

	/** Pulled past the threshold. */
	public void releaseToRefresh() {
		setState(RELEASE);
	}

	public void refreshing() {
		setState(REFRESHING);
	}

	/** Back to the pull label, as before any pull. */
	public void reset() {
		setState(PULL);
	}

	private void setState(int state) {
		this.state = state;
		label.setText(state == REFRESHING ? refreshingLabel
				: state == RELEASE ? releaseLabel : pullLabel);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence s) {
		subLabel.setText(s);
		subLabel.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
	}

	@Override
	public void setPullLabel(CharSequence s) {
		pullLabel = s;
		if (state == PULL) {
			label.setText(s);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence s) {
		refreshingLabel = s;
		if (state == REFRESHING) {
			label.setText(s);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence s) {
		releaseLabel = s;
		if (state == RELEASE) {
			label.setText(s);
		}
	}
}
