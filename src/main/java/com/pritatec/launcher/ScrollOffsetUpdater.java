/*
 * Scroll listener that sets one CellLayout's transition value to a weighted sum of the workspace's
 * old and new transition values at this layout's index. For example, old 0 and new 1 with weights
 * 0.3 and 0.7 give 0.7.
 */
package com.pritatec.launcher;

import com.pritatec.launcher.features.animation.ScrollUpdateListener;

class ScrollOffsetUpdater extends ScrollUpdateListener {
    final CellLayout layout;
    final int index;
    final Workspace workspace;

    ScrollOffsetUpdater(Workspace workspace, CellLayout cellLayout, int index) {
        super();
        this.workspace = workspace;
        this.layout = cellLayout;
        this.index = index;
    }

    @Override
    public void onScroll(float oldWeight, float newWeight) {
        this.layout.setTransitionValue((this.workspace.oldTransitionValues[this.index] * oldWeight) + (newWeight * this.workspace.newTransitionValues[this.index]));
    }
}
