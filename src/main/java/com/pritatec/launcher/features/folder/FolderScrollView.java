/*
 * A ScrollView that stops intercepting a drag once its summed horizontal travel exceeds its summed
 * vertical travel, so such gestures stay with the views inside. Otherwise the normal ScrollView
 * interception applies.
 */
package com.pritatec.launcher.features.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FolderScrollView extends ScrollView {

	private float lastX;
	private float lastY;
	private float totalDx;
	private float totalDy;
	
	public FolderScrollView(Context context) {
		super(context, null, 0);
	}

	public FolderScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FolderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Totals restart with every new gesture.
			totalDx = totalDy =0.0f;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = event.getX();
			final float y = event.getY();
			// Absolute steps are summed, so wobbling counts as travel: moves of +10 then -10 in x
			// add 20 to totalDx.
			final float deltaX = Math.abs(x - lastX);
			final float deltaY = Math.abs(y - lastY);
			totalDx = totalDx + deltaX;
			totalDy += deltaY;
			lastX = x;
			lastY = y;
			if (totalDx > totalDy) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}
}
