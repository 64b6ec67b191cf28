package com.pritatec.launcher.features.folder;

import android.view.View;

/**
 * The hidden-apps panel grows in: while it runs the indicator is in mode 1, so hide() waits; at
 * the end the hardware layer goes.
 */
class ShowAnimationListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final FolderHideIndicator indicator;

    ShowAnimationListener(FolderHideIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        indicator.mode = 1;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        indicator.mode = -1;
        indicator.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
