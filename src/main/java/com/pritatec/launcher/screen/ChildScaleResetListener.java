/*
 * Restores scale 1 on every child of a view group when an animator ends or is cancelled, so no
 * child is left part-way through a scale; start and repeat are ignored.
 */
package com.pritatec.launcher.screen;

import android.view.View;
import android.view.ViewGroup;

class ChildScaleResetListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final ViewGroup group;
    final CustomizeTabHost host;

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        int childCount = this.group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.group.getChildAt(i);
            child.setScaleX(1.0f);
            child.setScaleY(1.0f);
        }
        // The group is invalidated once after the loop so every child redraws at its reset size in
        // one pass.
        this.group.invalidate();
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
    }

    /**
     * Does the same reset as onAnimationEnd.
     */
    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
        onAnimationEnd(animator);
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    ChildScaleResetListener(CustomizeTabHost customizeTabHost, ViewGroup viewGroup) {
        host = customizeTabHost;
        group = viewGroup;
    }
}
