package com.pritatec.launcher.features.anim;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Short-hands for the view animators the screens run: fades and slides of a view, as
 * NineOldAndroids ObjectAnimators that the caller times and starts.
 */
public final class AlphaAnimator {
    private AlphaAnimator() {
    }

    /** Fades the view through the given alpha values. */
    public static ObjectAnimator ofAlpha(View view, float... values) {
        return ObjectAnimator.ofFloat(view, "alpha", values);
    }

    /** Slides the view horizontally through the given translations. */
    public static ObjectAnimator ofTranslationX(View view, float... values) {
        return ObjectAnimator.ofFloat(view, "translationX", values);
    }

    /** Slides the view vertically through the given translations. */
    public static ObjectAnimator ofTranslationY(View view, float... values) {
        return ObjectAnimator.ofFloat(view, "translationY", values);
    }
}
