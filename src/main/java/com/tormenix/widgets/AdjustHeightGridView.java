/*
 * GridView that always measures tall enough for all its rows and consumes drag moves, so it lays
 * out its whole content instead of scrolling within itself.
 */
package com.tormenix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 高度随内容展开的GridView，吞掉移动事件
 * 
 */
public class AdjustHeightGridView extends GridView {

	public AdjustHeightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdjustHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdjustHeightGridView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Move events are reported as handled without being dispatched, so neither the grid nor
		// its children see drags; down and up still go through, so taps work.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size a MeasureSpec can carry next to its two mode bits.
		// With AT_MOST the grid takes the full height of its content.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
