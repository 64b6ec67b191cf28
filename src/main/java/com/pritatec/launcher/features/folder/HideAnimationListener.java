package com.pritatec.launcher.features.folder;

import android.view.View;

/**
 * The hidden-apps panel shrinks away: at the end the hardware layer goes and the indicator closes.
 */
class HideAnimationListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final FolderHideIndicator indicator;

    HideAnimationListener(FolderHideIndicator indicator) {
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
        indicator.close();
    }
}
