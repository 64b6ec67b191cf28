/*
 * Builds unstarted NineOldAndroids ObjectAnimators for a view's scaleX, scaleY and translationY.
 * The caller sets timing and starts them.
 */
package com.pritatec.launcher.features.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Animators for a view's scale and vertical offset.
 */
public final class ViewAnimators {

    /**
     * Only static factories; never instantiated.
     */
    private ViewAnimators() {
    }

    public static ObjectAnimator scaleX(View view, float... values) {
        return ObjectAnimator.ofFloat(view, "scaleX", values);
    }

    public static ObjectAnimator scaleY(View view, float... values) {
        return ObjectAnimator.ofFloat(view, "scaleY", values);
    }

    public static ObjectAnimator ofTranslationY(View view, float... values) {
        return ObjectAnimator.ofFloat(view, "translationY", values);
    }
}
