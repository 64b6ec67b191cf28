/*
 * Listener for a child's reorder animation in a CellLayout. When the animation completes normally,
 * it re-enables layout for the child's params and requests a layout. In every ending it removes
 * those params from the layout's reorderAnimators map.
 */
package com.pritatec.launcher;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class LayoutAnimatorListener extends AnimatorListenerAdapter {
    final CellLayout layout;
    final CellLayout.LayoutParams params;
    final View view;
    /**
     * Set by onAnimationCancel; an Animator also calls onAnimationEnd after a cancel, so this flag
     * is what tells the two endings apart.
     */
    boolean cancelled = false;

    LayoutAnimatorListener(CellLayout cellLayout, CellLayout.LayoutParams layoutParams, View view) {
        this.layout = cellLayout;
        this.params = layoutParams;
        this.view = view;
    }

    /**
     * onAnimationCancel only records cancellation; onAnimationEnd then skips grid locking but always drops the params from
     * reorderAnimators.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            this.params.layoutEnabled = true;
            this.view.requestLayout();
        }
        if (this.layout.reorderAnimators.containsKey(this.params)) {
            this.layout.reorderAnimators.remove(this.params);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }
}
