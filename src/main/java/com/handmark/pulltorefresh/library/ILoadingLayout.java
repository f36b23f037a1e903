package com.handmark.pulltorefresh.library;

/** The labels a loading layout shows. */
public interface ILoadingLayout {

	/** The last-updated label, shown under the main one. */
	void setLastUpdatedLabel(CharSequence label);

	/** Shown while pulling, before the threshold. */
	void setPullLabel(CharSequence label);

	/** Shown while refreshing. */
	void setRefreshingLabel(CharSequence label);

	/** Shown once pulled past the threshold. */
	void setReleaseLabel(CharSequence label);
}
