package com.pritatec.launcher;

class WorkspaceUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final Workspace workspace;

    WorkspaceUpdateListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueanimator) {
        // The animator's value must be a Float. It becomes the transition progress.
        float f1 = ((Float)valueanimator.getAnimatedValue()).floatValue();
        workspace.setTransitionProgress(f1);
    }
}
