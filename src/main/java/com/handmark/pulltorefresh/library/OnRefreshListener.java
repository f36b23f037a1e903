package com.handmark.pulltorefresh.library;

/** Told when a pull is released past the threshold. */
public interface OnRefreshListener {

	void onRefresh(PullToRefreshBase refreshView);
}
