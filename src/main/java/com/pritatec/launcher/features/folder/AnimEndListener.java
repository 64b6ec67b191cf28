package com.pritatec.launcher.features.folder;

import android.view.View;

/**
 * The market folder has grown in: its hardware layer goes.
 */
class AnimEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final FolderMarket folder;

    AnimEndListener(FolderMarket folder) {
        this.folder = folder;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        folder.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
