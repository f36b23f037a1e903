package com.handmark.pulltorefresh.library;

/** The labels a loading layout shows. */
public interface a_2 {

	/** The last-updated label, shown under the main one. */
	void a(CharSequence label);

	/** Shown while pulling, before the threshold. */
	void b(CharSequence label);

	/** Shown while refreshing. */
	void c(CharSequence label);

	/** Shown once pulled past the threshold. */
	void d(CharSequence label);
}
