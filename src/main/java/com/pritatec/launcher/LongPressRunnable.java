/*
 * Handles a long press in the apps view: it turns on drag mode in the launcher, posts
 * DelayedDragRunnable to announce the drag start on a later message pass, resets the delete zone
 * and logs an event.
 */
package com.pritatec.launcher;

import com.pritatec.launcher.analytics.EventTracker;

class LongPressRunnable implements Runnable {
    final AppsCustomizePagedView view;

    LongPressRunnable(AppsCustomizePagedView appsCustomizePagedView) {
        this.view = appsCustomizePagedView;
    }

    @Override
    public void run() {
        this.view.launcher2.setDragMode(true);
        this.view.postDelayed(new DelayedDragRunnable(this), 0L);
        this.view.resetDeleteZone();
        EventTracker.logEventRes(this.view.launcher2, R.string.V100_allapppage_app_movedesk_longpress);
    }
}
