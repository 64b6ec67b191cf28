package com.pritatec.launcher;

import com.pritatec.launcher.features.animation.ScrollUpdateListener;

/**
 * Blends one page's transition value from the workspace's old and new arrays, using index as the
 * slot in both.
 */
class ScrollOffsetUpdater extends ScrollUpdateListener {
    final CellLayout layout;
    final int index;
    final Workspace workspace;

    ScrollOffsetUpdater(Workspace workspace2, CellLayout cellLayout, int i) {
        super();
        this.workspace = workspace2;
        this.layout = cellLayout;
        this.index = i;
    }

    @Override
    public void onScroll(float f, float f2) {
        // Weighted sum of the two values; e.g. weights 0.25 and 0.75 with old 0 and new 1 give
        // 0.75.
        this.layout.setTransitionValue((this.workspace.oldTransitionValues[this.index] * f) + (f2 * this.workspace.newTransitionValues[this.index]));
    }
}
