/*
 * Watches touches on the indicator without consuming them, always returning false so the view's
 * own handling still runs. A press and release that stays under the touch slop on both axes counts
 * as a tap and schedules the indicator's delayed action. Each move sets the title indicator's
 * scroll direction from the horizontal offset to the press point.
 */
package com.pritatec.launcher.features.folder;

import android.view.MotionEvent;
import android.view.View;

class FolderIndicatorTouchListener implements View.OnTouchListener{
	final FolderIndicatorPage indicator;
	private  float downX;
    private float downY;
	FolderIndicatorTouchListener(FolderIndicatorPage indicator){
		this.indicator = indicator;
	}
    @Override
    public boolean onTouch(View container, MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                final float x = ev.getX();
                final float y = ev.getY();
                final float diffX = Math.abs(x - downX);
                final float diffY = Math.abs(y - downY);

                // Both axes must stay under the slop: with a slop of 8, moving 3 px across and 20
                // px down is not a tap.
                if (diffX < indicator.touchSlop && diffY < indicator.touchSlop) {
                    indicator.scheduleDelayedAction();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float currentX = ev.getX();
                // Moving right of the press point gives -1, left gives 1, and the same x gives 0;
                // e.g. down at 100 and now at 130 gives -1.
                if (currentX > downX) {
                	indicator.titleIndicator.setScrollDirection(-1);
                } else if (currentX < downX) {
                	indicator.titleIndicator.setScrollDirection(1);
                } else {
                	indicator.titleIndicator.setScrollDirection(0);
                }
                break;
        }

        return false;
    }
}
