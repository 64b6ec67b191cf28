package com.pritatec.launcher.theme.view;

import android.view.animation.Interpolator;

/**
 * Decelerating curve for settling scrolls and short pulses: fast at first, easing into the end.
 */
public class SmoothInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float t = 1.0f - input;
        return 1.0f - t * t * t;
    }
}
