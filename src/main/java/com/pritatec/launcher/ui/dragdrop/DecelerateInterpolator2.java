/*
 * Maps animation time to its eighth power, so the output stays near zero until late: an input of
 * 0.5 gives 1/256, about 0.0039.
 */
package com.pritatec.launcher.ui.dragdrop;

import android.animation.TimeInterpolator;

class DecelerateInterpolator2 implements TimeInterpolator {
    final DragController controller;

    DecelerateInterpolator2( DragController c){
        controller = c;
    }

    public float getInterpolation(float input) {
        return input * input * input * input * input * input * input * input;
    }
}
