package com.pritatec.launcher.features.folder;

import android.view.View;

/**
 * The market folder has shrunk away: its hardware layer goes and it leaves the screen.
 */
class ShowAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final FolderMarket folder;

    ShowAnimListener(FolderMarket folder) {
        this.folder = folder;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        folder.setLayerType(View.LAYER_TYPE_NONE, null);
        folder.release();
    }
}
