package com.handmark.pulltorefresh.library;

/** Which ends of the view can be pulled. */
public enum Mode {
	PULL_FROM_START, PULL_FROM_END, BOTH
}
