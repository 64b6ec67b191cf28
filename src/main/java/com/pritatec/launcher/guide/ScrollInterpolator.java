package com.pritatec.launcher.guide;

import android.view.animation.Interpolator;

/**
 * Decelerating curve for a {@link GuideSlider}'s handle sliding back to the start.
 */
class ScrollInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float t = 1.0f - input;
        return 1.0f - t * t * t;
    }
}
