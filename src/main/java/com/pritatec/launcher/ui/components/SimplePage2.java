/*
 * RelativeLayout page that exposes its children as page children for PagedContainer, takes an
 * exact width no larger than its suggested minimum, and consumes every touch event.
 */
package com.pritatec.launcher.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class SimplePage2 extends RelativeLayout implements
		PagedContainer{
	public SimplePage2(Context context) {
		super(context);
	}

	public SimplePage2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimplePage2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getPageChildCount() {
		return getChildCount();
	}

	public View getPageChildView(int index) {
		return getChildAt(index);
	}

	@Override
	public void onPageReset() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// E.g. suggested minimum 200 with spec size 1080 measures exactly 200 wide; spec size 150
		// gives 150.
		super.onMeasure(
				MeasureSpec.makeMeasureSpec(
						Math.min(getSuggestedMinimumWidth(),
								MeasureSpec.getSize(widthMeasureSpec)),
						MeasureSpec.EXACTLY), heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The result is always true whatever super returns or where the touch lands, so touches
		// never reach views behind this page.
		boolean handled = super.onTouchEvent(ev);
		int count = getPageChildCount();
		if (count > 0) {
			View bottom = getPageChildView(count - 1);
			int bottomAt = bottom.getBottom();
			if (!handled && ev.getY() < bottomAt) {

			}
		}
		return true;
	}
}
