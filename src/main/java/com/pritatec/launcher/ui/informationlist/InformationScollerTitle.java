/*
 * Horizontal strip of tab views laid out side by side in one row and scrolled by dragging. Touches
 * that stay within the touch slop reach the children; once a drag passes it, the strip intercepts
 * the gesture. It then scrolls by each move's horizontal delta, held between 0 and maxScroll.
 * onLayout computes maxScroll from pageWidth and the child count. Clicks routed to onClick read an
 * Integer tag from the clicked view and pass it to the OnTabClickListener.
 */
package com.pritatec.launcher.ui.informationlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.pritatec.launcher.R;

public class InformationScollerTitle extends ViewGroup implements View.OnClickListener {
	private int normalColor;
	private int focusColor;
	private float touchDownX;
	private float touchDownY;
	private boolean scrolling;
	private int touchSlop;
	private int pageWidth;
	private int maxScroll;
	private int scrollOffset;
	private OnTabClickListener tabListener;
	private final float activeAlpha = 0.9F;
	private final float inactiveAlpha = 0.100000024F;
	private com.nineoldandroids.animation.ArgbEvaluator scroller;

	public InformationScollerTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	public InformationScollerTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	private void init() {
		ViewConfiguration config = ViewConfiguration.get(this.getContext());
		this.touchSlop = config.getScaledTouchSlop();
		this.normalColor = this.getResources().getColor(R.color.wallpaper_scroller_textcolor);
		this.focusColor = this.getResources().getColor(R.color.wallpaper_scroller_textcolor_focus);
		this.scroller = new com.nineoldandroids.animation.ArgbEvaluator();
	}

	public void onClick(View v) {
		// The clicked view's tag must be an Integer, or this cast fails.
		int index = ((Integer) v.getTag()).intValue();
		if (this.tabListener != null) {
			this.tabListener.onTabClick(index);
		}

	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Measures each child after the strip's own size is set, so onLayout can place children by
		// their measured widths.
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = this.getChildCount();
		int childLeft = 0;

		// Children are laid out side by side in one row
		for (int i = 0; i < count; ++i) {
			View v = this.getChildAt(i);
			int childRight = childLeft + v.getMeasuredWidth();
			v.layout(childLeft, 0, childRight, v.getMeasuredHeight());
			childLeft = childRight;
		}

		// With width 720 and pageWidth 160, offsetCount is (int) 2.25 = 2, scrollOffset 320, and
		// eight children give maxScroll (8 - 2) * 160 - 320 = 640.
		int offsetCount = (int) (0.5F * (float) this.getMeasuredWidth() / (float) this.pageWidth);
		this.scrollOffset = offsetCount * this.pageWidth;
		this.maxScroll = (count - offsetCount) * this.pageWidth - this.scrollOffset;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float moveY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.touchDownX = ev.getX();
			this.touchDownY = ev.getY();
			this.scrolling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = ev.getX();
			moveY = ev.getY();
			float deltaX = moveX - this.touchDownX;
			float deltaY = moveY - this.touchDownY;
			double move = Math.sqrt((double) (deltaX * deltaX + deltaY * deltaY));
			// The distance is measured in both directions, so a mostly vertical move past the slop
			// also takes the gesture from the children.
			this.scrolling = move >= (double) this.touchSlop;
		}

		return super.onInterceptTouchEvent(ev) || this.scrolling;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.touchDownX = ev.getX();
			this.touchDownY = ev.getY();
			this.scrolling = false;
			break;
		case MotionEvent.ACTION_UP:
			if (this.scrolling) {
				;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = ev.getX();
			float moveY = ev.getY();
			float deltaX = moveX - this.touchDownX;
			float deltaY = moveY - this.touchDownY;
			if (!this.scrolling) {
				double move = Math.sqrt((double) (deltaX * deltaX + deltaY * deltaY));
				this.scrolling = move >= (double) this.touchSlop;
				if (this.scrolling) {
					// Restarts from the point where the slop was crossed, so the content does not
					// jump by the slop distance.
					this.touchDownX = moveX;
					this.touchDownY = moveY;
					break;
				}
			}

			if (this.scrolling) {
				// Dragging right lowers the scroll position: scrollX 100 and deltaX 30 give 70,
				// clamped to 0 at the low end and maxScroll at the high end.
				int nextX = (int) ((float) this.getScrollX() - deltaX);
				if (nextX < 0) {
					nextX = 0;
				}

				int clampedX;
				if (nextX > this.maxScroll) {
					clampedX = this.maxScroll;
				} else {
					clampedX = nextX;
				}
				this.scrollTo(clampedX, 0);
				// The reference point advances every move, so each delta covers only the latest
				// step.
				this.touchDownX = moveX;
				this.touchDownY = moveY;
			}
		}

		// Consumes every event so the strip keeps receiving the rest of the gesture.
		return true;
	}

	public static interface OnTabClickListener {
		public void onTabClick(int index);
	}
}
