/*
 * Frame layout tied to the feedback activity. It hides the keyboard when a press lands outside
 * both edit fields, and it keeps touches from its children while the loading view is visible.
 */
package com.pritatec.launcher.activity.setting;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class OutsideTouchLayout extends FrameLayout {
	final FeedbackActivity activity;
	final Rect touchRect = new Rect();

	OutsideTouchLayout(FeedbackActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Children get the event first; the keyboard check runs afterwards and never changes the
		// returned result.
		boolean flag = super.dispatchTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (activity.keyboardShown) {
				activity.contactEdit.getHitRect(touchRect);
				if (!touchRect.contains((int) event.getX(),
						(int) event.getY())) {
					activity.contentEdit.getHitRect(touchRect);
					if (!touchRect.contains((int) event.getX(),
							(int) event.getY())) {
						activity.hideKeyboard(activity.contactEdit);
						activity.hideKeyboard(activity.contentEdit);
					}
				}
			}
		}
		return flag;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Intercepting routes every touch to this layout instead, so no field or button responds
		// while a request loads.
		if (activity.loadingView.getVisibility() == View.VISIBLE) {
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}
}
