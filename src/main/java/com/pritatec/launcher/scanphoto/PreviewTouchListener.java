package com.pritatec.launcher.scanphoto;

import android.view.MotionEvent;
import android.view.View;

/**
 * Watches touches on the preview pager: a tap (a press and lift within the touch slop) goes to the
 * preview's click listener; drags are left to the pager.
 */
class PreviewTouchListener implements View.OnTouchListener {
    final ScanWallpaperPreviewActivity activity;

    PreviewTouchListener(ScanWallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchDownX = event.getX();
                activity.touchDownY = event.getY();
                activity.touchHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - activity.touchDownX) > activity.touchSlop
                        || Math.abs(event.getY() - activity.touchDownY) > activity.touchSlop) {
                    activity.touchHandled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!activity.touchHandled) {
                    activity.clickListener.onClick(v);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
