/*
 * ImageView that draws its own bitmap through a Matrix, with pinch zoom up to four times the
 * fitted scale, one-finger dragging, and page changes on a ViewPager when a zoomed image is
 * dragged past an edge. onTouchEvent sets drawMode (1 fit, 2 zoom in, 3 zoom out, 4 drag) plus
 * deltas and invalidates. onDraw builds the matrix for that mode and writes back offsetX/offsetY
 * and scaledWidth/scaledHeight, which the next touch event clamps against. The fitted offset of
 * each page is cached in ImageDetailsUrlActivity.imageItems at pageInfo[0] and reused whenever the
 * image is not zoomed.
 */
package com.tormenix.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tormenix.activity.ImageDetailsUrlActivity;
import com.tormenix.model.Dimension;

/**
 * 可缩放的图片组件
 * 
 */
public class ZoomImageViewUrl extends ImageView {

	private Bitmap bitmap;
	/**
	 * View size, refreshed in onLayout only when the layout changes.
	 */
	private int viewWidth;
	private int viewHeight;

	private float pinchCenterX;
	private float pinchCenterY;

	/**
	 * Top-left of the drawn bitmap in view coordinates after the last draw; positive means a gap
	 * at the left or top edge.
	 */
	private float offsetX;
	private float offsetY;

	/**
	 * baseScale is the fitted scale set in mode 1; currentScale stays within baseScale to 4 *
	 * baseScale, and scaleRatio is the factor of the latest pinch step.
	 */
	private float currentScale;
	private float scaledWidth;
	private float scaledHeight;

	private float baseScale;
	private float scaleRatio;

	private Matrix matrix;

	/**
	 * -1 means no previous single-finger point, so the next move starts from a zero delta.
	 */
	private float lastTouchX = -1;
	private float lastTouchY = -1;

	private float dragDeltaX;
	private float dragDeltaY;

	private double lastPinchDistance;
	// 图片视图的绘制模式
	private int drawMode = 1;
	// 用于启动/禁用经由手势切换图片，默认禁用
	private boolean pageSwitchEnabled = false;
	private ViewPager viewPager;
	/**
	 * pageInfo[0] is this view's page index, and pageInfo[1] is the page count.
	 */
	private int[] pageInfo = new int[2];

	public ZoomImageViewUrl(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
	}

	private static double pinchDistance(MotionEvent event) {
		float dx = Math.abs(event.getX(0) - event.getX(1));
		float dy = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Mode 3 at baseScale with page switching off makes the next draw restore the cached fitted
	 * offset.
	 */
	private void resetToBaseScale() {
		drawMode = 3;
		currentScale = baseScale;
		pageSwitchEnabled = false;
		invalidate();
	}

	public final int getPageIndex() {
		return pageInfo[0];
	}

	public final void setPagerInfo(ViewPager vp, int index, int amount) {
		viewPager = vp;
		pageInfo[0] = index;
		pageInfo[1] = amount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float pinchScreenOffsetX;
		float pinchScreenOffsetY;

		switch (drawMode) {
		case 1:
			if (bitmap != null) {
				matrix.reset();
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// An image that fits is centered at scale 1; a 540x960 bitmap in a 1080x1920 view
				// gets an offset of (270, 480).
				if (width <= viewWidth && height <= viewHeight) {
					pinchScreenOffsetX = (viewWidth - bitmap.getWidth()) / 2f;
					pinchScreenOffsetY = (viewHeight - bitmap.getHeight()) / 2f;
					matrix.postTranslate(pinchScreenOffsetX, pinchScreenOffsetY);
					offsetX = pinchScreenOffsetX;
					offsetY = pinchScreenOffsetY;

					baseScale = 1f;
					currentScale = 1f;
					scaledWidth = width;
					scaledHeight = height;
				} else {
					float adjustedWidth = (width - viewWidth);
					float adjustedHeight = (height - viewHeight);
					float lastPinchDistance;
					// The side that overflows more is fitted and the other side centered. A
					// 2160x2000 bitmap in a 1080x1920 view fits the width at 0.5 and gets offsetY
					// (1920 - 1000) / 2 = 460. The local lastPinchDistance holds only that
					// centering offset.
					if (adjustedWidth > adjustedHeight) {
						float scale = viewWidth / (float) width;
						matrix.postScale(scale, scale);

						lastPinchDistance = (viewHeight - scale * height) / 2f;
						matrix.postTranslate(0, lastPinchDistance);
						offsetX = 0;
						offsetY = lastPinchDistance;
						baseScale = scale;
						currentScale = scale;
					} else {
						float scale = viewHeight / (float) height;
						matrix.postScale(scale, scale);
						lastPinchDistance = (viewWidth - scale * width) / 2f;
						matrix.postTranslate(lastPinchDistance, 0);
						offsetX = lastPinchDistance;
						offsetY = 0;
						baseScale = scale;
						currentScale = scale;
					}
					scaledWidth = width * baseScale;
					scaledHeight = height * baseScale;
				}
				// Only the first fitted offset per page is cached; modes 2 and 3 read it back.
				if (ImageDetailsUrlActivity.imageItems[pageInfo[0]] == null) {
					Dimension dim = new Dimension(offsetX, offsetY);
					ImageDetailsUrlActivity.imageItems[pageInfo[0]] = dim;
				}
				canvas.drawBitmap(bitmap, matrix, null);
			}
			// 不中断，继续执行下面的默认绘制
		default:
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, matrix, null);
			}
			break;
		case 3:
		case 2:
			if (bitmap != null) {
				matrix.reset();
				matrix.postScale(currentScale, currentScale);
				float tmpWidth = bitmap.getWidth() * currentScale;
				float tmpHeight = bitmap.getHeight() * currentScale;
				float dx, dy;
				// scaledWidth still holds the previous draw's width here. An image narrower than
				// the view is centered; otherwise the pinch center stays fixed on screen, for
				// example offsetX -100, center 500 and ratio 1.1 give -110 - 50 = -160, clamped so
				// no gap opens at either edge.
				if (scaledWidth < viewWidth) {
					dx = (viewWidth - tmpWidth) / 2f;
				} else {
					pinchScreenOffsetX = offsetX * scaleRatio + pinchCenterX * (1 - scaleRatio);
					if (pinchScreenOffsetX > 0) {
						dx = 0;
					} else if ((viewWidth - pinchScreenOffsetX) > tmpWidth) {
						dx = viewWidth - tmpWidth;
					} else {
						dx = pinchScreenOffsetX;
					}
				}
				if (scaledHeight < viewHeight) {
					dy = (viewHeight - tmpHeight) / 2f;
				} else {
					pinchScreenOffsetY = offsetY * scaleRatio + pinchCenterY * (1 - scaleRatio);
					if (pinchScreenOffsetY > 0) {
						dy = 0;
					} else if ((viewHeight - pinchScreenOffsetY) > tmpHeight) {
						dy = viewHeight - tmpHeight;
					} else {
						dy = pinchScreenOffsetY;
					}
				}
				// 未放大时恢复图片的初始偏移
				if (!pageSwitchEnabled) {
					// When not zoomed, the cached fitted offset replaces the computed one, so mode
					// 1 must already have drawn this page.
					Dimension dimension = ImageDetailsUrlActivity.imageItems[pageInfo[0]];
					dx = dimension.getWidth();
					dy = dimension.getHeight();
				}
				matrix.postTranslate(dx, dy);
				offsetX = dx;
				offsetY = dy;
				scaledWidth = tmpWidth;
				// scaledWidth为图片缩放后的宽度
				scaledHeight = tmpHeight;
				// scaledHeight为图片缩放后的高度
				canvas.drawBitmap(bitmap, matrix, null);
			}
			break;
		case 4:
			if (bitmap != null) {
				matrix.reset();
				// The drag deltas were already clamped in onTouchEvent, so the offset only needs
				// to be added.
				pinchScreenOffsetX = offsetX + dragDeltaX;
				pinchScreenOffsetY = offsetY + dragDeltaY;
				matrix.postScale(currentScale, currentScale);
				matrix.postTranslate(pinchScreenOffsetX, pinchScreenOffsetY);
				offsetX = pinchScreenOffsetX;
				offsetY = pinchScreenOffsetY;
				canvas.drawBitmap(bitmap, matrix, null);
			}
			break;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// At the fitted scale the parent, such as the ViewPager, may take swipes; once zoomed this
		// view keeps the gesture.
		if (baseScale == currentScale) {
			getParent().requestDisallowInterceptTouchEvent(false);
		} else {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastTouchX = -1;
			lastTouchY = -1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Two pointers at POINTER_DOWN means the second finger just landed; its distance is
			// the starting reference for the pinch.
			if (event.getPointerCount() == 2) {
				lastPinchDistance = pinchDistance(event);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// With two pointers at POINTER_UP, one finger stays; clearing the last point keeps it
			// from jumping on its next move.
			if (event.getPointerCount() == 2) {
				lastTouchX = -1;
				lastTouchY = -1;
				break;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1) {
				float x = event.getX();
				float y = event.getY();
				if (lastTouchX == -1 && lastTouchY == -1) {
					lastTouchX = x;
					lastTouchY = y;
				}
				drawMode = 4;
				// 同步layout的移动坐标和matrix/scale的偏移量
				dragDeltaX = x - lastTouchX;
				dragDeltaY = y - lastTouchY;
				// Dragging right past the left edge, or left past the right edge, zeroes the
				// delta. When zoomed, it also resets the scale and moves the pager to the previous
				// or next page, except at the first or last page. With scaledWidth 2000, viewWidth
				// 1080, offsetX -900 and a delta of -50, 1080 + 950 = 2030 > 2000 stops the drag.
				if (offsetX + dragDeltaX > 0) {
					dragDeltaX = 0;
					if (pageSwitchEnabled && pageInfo[0] != 0) {
						resetToBaseScale();
						viewPager.setCurrentItem(pageInfo[0] - 1);
					}
				} else if ((viewWidth - (offsetX + dragDeltaX)) > scaledWidth) {
					dragDeltaX = 0;
					if (pageSwitchEnabled && pageInfo[0] != (pageInfo[1] - 1)) {
						resetToBaseScale();
						viewPager.setCurrentItem(pageInfo[0] + 1);
					}
				}
				if (offsetY + dragDeltaY > 0) {
					dragDeltaY = 0;
				} else if ((viewHeight - (offsetY + dragDeltaY)) > scaledHeight) {
					dragDeltaY = 0;
				}
				invalidate();
				lastTouchX = x;
				lastTouchY = y;
				return true;
			}
			if (event.getPointerCount() == 2) {
				float x1 = event.getX(0);
				float y1 = event.getY(0);
				float x2 = event.getX(1);
				float y2 = event.getY(1);
				pinchCenterX = (x1 + x2) / 2;
				pinchCenterY = (y1 + y2) / 2;
				double pinchDistance = pinchDistance(event);
				// Fingers spreading means zoom in, and anything else means zoom out.
				if (pinchDistance > lastPinchDistance) {
					drawMode = 2;
				} else {
					drawMode = 3;
				}
				// Scales only while not already at the limit, then clamps to baseScale..4 *
				// baseScale; with baseScale 0.5 the maximum is 2.0. Reaching baseScale turns page
				// switching off again.
				if ((drawMode == 2 && currentScale < (4 * baseScale)) || (drawMode == 3 && currentScale > baseScale)) {
					scaleRatio = (float) (pinchDistance / lastPinchDistance);
					currentScale *= scaleRatio;
					pageSwitchEnabled = true;
					if (currentScale > 4 * baseScale) {
						currentScale = 4 * baseScale;
					} else if (currentScale < baseScale) {
						currentScale = baseScale;
						pageSwitchEnabled = false;
					}
					invalidate();
					// The reference distance moves only when a scale step is applied.
					lastPinchDistance = pinchDistance;
					return true;
				}
			}
			return true;
		default:
			return true;
		}
		return true;
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// A new bitmap returns to fit mode, so the next draw computes and may cache its fitted
		// offset.
		drawMode = 1;
		invalidate();
	}
}
