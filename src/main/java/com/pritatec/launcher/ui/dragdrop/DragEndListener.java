/*
 * Animator end listener that hands the drag layer's current drop view, if there is one, to its
 * drag controller, then clears that view and redraws the layer.
 */
package com.pritatec.launcher.ui.dragdrop;

class DragEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final DragLayer layer;

    DragEndListener(DragLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        if (this.layer.dropView != null) {
            this.layer.dragController.onDropAnimationEnd(layer.dropView);
        }
        // Cleared after the callback, so onDropAnimationEnd still receives the view and the next
        // layer draw no longer finds a drop view.
        this.layer.dropView = null;
        this.layer.invalidate();
    }
}
