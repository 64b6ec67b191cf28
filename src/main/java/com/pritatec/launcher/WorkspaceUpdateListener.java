/*
 * Feeds each frame's animated float straight into the workspace's transition progress; the
 * animator must produce Float values for the cast to work.
 */
package com.pritatec.launcher;

class WorkspaceUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final Workspace workspace;

    WorkspaceUpdateListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        float progress = ((Float)animation.getAnimatedValue()).floatValue();
        workspace.setTransitionProgress(progress);
    }
}
