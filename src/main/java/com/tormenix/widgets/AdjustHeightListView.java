/*
 * ListView whose onMeasure asks for the full height of its content, using the same AT_MOST spec
 * with the largest allowed size, so it lays out every row instead of scrolling.
 */
package com.tormenix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度随内容展开的ListView
 * 
 */
public class AdjustHeightListView extends ListView {
	public AdjustHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdjustHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdjustHeightListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
