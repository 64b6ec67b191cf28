package com.pritatec.launcher;

import com.c.a.a_2;
import com.c.a.b;

class ResetTransformListener extends b {
    final CellLayout.ReorderAnimationState state;

    ResetTransformListener(CellLayout.ReorderAnimationState animationState) {
        this.state = animationState;
    }

    @Override
    public void c(a_2 animator) {
        // Start values go back to identity, with no offset and scale 1, for the next blend.
        this.state.initDeltaX = 0.0f;
        this.state.initDeltaY = 0.0f;
        this.state.initScale = 1.0f;
    }
}
