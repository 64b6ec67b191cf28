/*
 * Reveals a hidden area behind a row as the row is dragged sideways: the row scrolls its own
 * content within [0, width] and snaps fully open or closed on release. dispatchTouchEvent passes
 * every event to the children first, then tracks the gesture itself. computeScroll steps the
 * Scroller on each frame after invalidate until the snap finishes.
 */
package com.pritatec.launcher.lockscreen_carousel.service.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.pritatec.launcher.theme.view.SmoothInterpolator;

/**
 * 实现item滑动屏幕显示删除按钮
 * 
 */
public class SideDeleteItemView extends RelativeLayout {
	private float downY;
	private float downX;
	private boolean isSwiping;
	private final Scroller scroller;
	private final int touchSlop;
	private final int maxFlingVelocity;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;

	public SideDeleteItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration cfg = ViewConfiguration.get(getContext());
		touchSlop = cfg.getScaledTouchSlop();
		maxFlingVelocity = cfg.getScaledMaximumFlingVelocity();
		minFlingVelocity = cfg.getScaledMinimumFlingVelocity();
		scroller = new Scroller(context, new SmoothInterpolator());
	}

	public SideDeleteItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Runs on each redraw; while the snap is active, it moves the content and requests another
		// frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// Children get every event first, and the row still tracks the same gesture; returning
		// true keeps the whole gesture coming here.
		super.dispatchTouchEvent(e);
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(e);
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isSwiping = false;
			downX = e.getX();
			downY = e.getY();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (isSwiping) {
				int startX = getScrollX();
				// A row already at 0 needs no settle.
				if (startX != 0) {
					VelocityTracker velocity = velocityTracker;
					velocity.computeCurrentVelocity(1000, maxFlingVelocity);
					int dx = 0;

					// Snaps to the full width when flung open faster than the system minimum, or
					// when dragged past half without a closing fling. Otherwise it snaps closed.
					float xVelocity = velocity.getXVelocity();
					if (xVelocity > minFlingVelocity
							|| (xVelocity >= -minFlingVelocity && startX * 2 > getWidth())) {
						dx = getWidth() - startX;
					} else {
						dx = 0 - startX;
					}
					scroller.startScroll(startX, 0, dx, 0);
					invalidate();
				}
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float x = e.getX();
			float y = e.getY();
			float offX = x - downX;
			float offY = y - downY;
			if (!isSwiping) {
				// Swiping starts once the distance reaches the touch slop; the anchor is reset so
				// the slop itself is not scrolled.
				isSwiping = Math.sqrt(offX * offX + offY * offY) >= touchSlop;
				if (isSwiping) {
					downX = e.getX();
					downY = e.getY();
				}
				break;
			}

			// Adds the movement since the last event to the current scroll and clamps it to [0,
			// width], so moving right raises scrollX.
			int dx = (int) (e.getX() - downX + getScrollX());
			if (dx < 0)
				dx = 0;
			else if (dx > getWidth())
				dx = getWidth();
			scrollTo(dx, 0);
			downX = e.getX();
			downY = e.getY();

			break;
		}
		return true;
	}
}
