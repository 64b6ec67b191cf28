package com.pritatec.launcher.screen;

class FinishHideListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final WorkspacePreview preview;

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        // launcher is null after dismiss, so a repeated callback does nothing.
        if (preview.launcher != null) {
            preview.dismiss();
            preview.setLayerType(0, null);
        }
    }

    FinishHideListener(WorkspacePreview workspacePreview) {
        preview = workspacePreview;
    }
}
