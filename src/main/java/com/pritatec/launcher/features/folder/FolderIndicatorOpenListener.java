/*
 * Tracks the indicator's open animation. closedState becomes 1 at the start and 2 at the end, when
 * the hardware layer is dropped and focus moves to the page.
 */
package com.pritatec.launcher.features.folder;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.pritatec.launcher.R;
import com.pritatec.launcher.model.LauncherModel;

class FolderIndicatorOpenListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final FolderIndicatorPage indicator;
	FolderIndicatorOpenListener(FolderIndicatorPage indicator){
		this.indicator = indicator;
	}
    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        // The announcement string is formatted with 4 columns and the model's current grid row
        // count.
        indicator.sendAccessibilityAnnouncement(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, String.format(indicator.getContext()
                        .getString(R.string.folder_opened),
                4, LauncherModel.getGridRows()));
        indicator.closedState = 1;
    }
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        indicator.closedState = 2;
        indicator.setLayerType(View.LAYER_TYPE_NONE, null);
        indicator.requestPageFocus();
    }
}
