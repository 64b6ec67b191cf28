/*
 * Relative layout that, once an anchor view is set, checks every touch event against the anchor's
 * on-screen bounds. A touch outside those bounds, while the hosting details activity has its share
 * panel shown, calls setupSystemUi and swallows the event. All other touches pass to normal
 * dispatch.
 */
package com.pritatec.launcher.ui.informationlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pritatec.launcher.activity.InformationDetailsActivity;

public class InformationRelativeLayout extends RelativeLayout {
	private View anchorView;

	public InformationRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public InformationRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InformationRelativeLayout(Context context) {
		super(context);
	}

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	private boolean closeDetailsIfOpen() {
		Context ctx = this.getContext();
		// Only applies when the view's context is the details activity itself; any other context
		// lets the touch pass.
		if (ctx instanceof InformationDetailsActivity) {
			InformationDetailsActivity info = (InformationDetailsActivity) ctx;
			if (info.sharePanelShown) {
				info.setupSystemUi();
				return true;
			}
		}

		return false;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (this.anchorView != null) {
			// Raw screen coordinates are used because the anchor bounds come from
			// getLocationOnScreen.
			int x = (int) ev.getRawX();
			int y = (int) ev.getRawY();
			if (handleOutsideTap(x, y)) {
				return true;
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	private boolean handleOutsideTap(int x, int y) {
		int[] loc = new int[2];
		this.anchorView.getLocationOnScreen(loc);
		int anchorLeft = loc[0];
		int anchorRight = anchorLeft + this.anchorView.getMeasuredWidth();
		int anchorTop = loc[1];
		int anchorBottom = anchorTop + this.anchorView.getMeasuredHeight();
		// Right and bottom edges are exclusive: an anchor at y 1500 with height 200 counts y 1700
		// as outside.
		return x < anchorLeft || x >= anchorRight || y < anchorTop
				|| y >= anchorBottom ? this.closeDetailsIfOpen() : false;
	}
}
