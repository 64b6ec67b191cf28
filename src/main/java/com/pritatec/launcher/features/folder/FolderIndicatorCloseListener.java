/*
 * Tracks the indicator's close animation. closedState is 1 while it runs and 0 once it is done. At
 * the start, it announces the folder as closed for accessibility; at the end, it cleans up the
 * indicator and drops its hardware layer.
 */
package com.pritatec.launcher.features.folder;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.pritatec.launcher.R;

class FolderIndicatorCloseListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final FolderIndicatorPage indicator;
	FolderIndicatorCloseListener(FolderIndicatorPage indicator){
		this.indicator = indicator;
	}
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        indicator.cleanup();
        indicator.setLayerType(View.LAYER_TYPE_NONE, null);
        indicator.closedState = 0;
    }
    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        indicator.sendAccessibilityAnnouncement(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, indicator.getContext()
                .getString(R.string.folder_closed));
        indicator.closedState = 1;
    }
}
