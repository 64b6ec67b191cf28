package com.pritatec.launcher.features.folder;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that intercepts horizontal drags once they exceed the paging
 * touch slop and are wider than they are tall
 */
public class FolderViewPager extends ViewPager {
	private int touchSlop;
	private float initialX;
	private float initialY;
	private int activePointerId;

	public FolderViewPager(Context context) {
		this(context, null);
	}

	public FolderViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop();
	}

	private void initTouchSlop() {
		touchSlop = ViewConfigurationCompat
				.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
	}

	/**
	 * Takes the gesture once horizontal distance passes the paging slop and exceeds vertical
	 * distance; otherwise ViewPager decides.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				initialX = ev.getX();
				initialY = ev.getY();
				activePointerId = ev.getPointerId(0);
				break;
			case MotionEvent.ACTION_MOVE:
				final int pointerIndex = ev.findPointerIndex(activePointerId);
				final float x = ev.getX(pointerIndex);
				final float y = ev.getY(pointerIndex);
				// Distances are measured from the down point, not from the last move.
				final int dx = (int) (x - initialX);
				final int dy = (int) (y - initialY);
				final int xDiff = Math.abs(dx);
				final int yDiff = Math.abs(dy);
				if (xDiff > touchSlop && xDiff > yDiff) {
					return true;
				}
				break;
			}
		} catch (IllegalArgumentException e) {
			// thrown when the tracked pointer is no longer part of the event
		}

		return super.onInterceptTouchEvent(ev);
	}

}
