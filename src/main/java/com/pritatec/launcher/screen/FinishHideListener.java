/*
 * Dismisses a WorkspacePreview when its fade-out animator ends, then drops its hardware layer.
 */
package com.pritatec.launcher.screen;

import android.view.View;

class FinishHideListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final WorkspacePreview preview;

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        // dismiss() sets launcher to null, so a later end callback, for example from a second
        // fade-out, does nothing.
        if (preview.launcher != null) {
            preview.dismiss();
            preview.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    FinishHideListener(WorkspacePreview workspacePreview) {
        preview = workspacePreview;
    }
}
