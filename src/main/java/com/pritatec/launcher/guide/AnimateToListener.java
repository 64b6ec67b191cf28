/*
 * Animator update step that swaps the enlarged wallpaper: the picked image scales up by the
 * animated value while the other scales down from 1.2 by the same amount.
 */
package com.pritatec.launcher.guide;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.pritatec.launcher.R;

/**
 * Moves the emphasis to the picked wallpaper: it grows to 1.2 times its size while the other
 * choice shrinks back to normal.
 */
class AnimateToListener implements ValueAnimator.AnimatorUpdateListener {

    private final NewSplashView view;
    private final int targetId;

    AnimateToListener(NewSplashView view, int targetId) {
        this.view = view;
        this.targetId = targetId;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Any targetId other than the first image's id pairs with the first image.
        int otherId = targetId == R.id.first_wallpaper_img ? R.id.second_wallpaper_img
                : R.id.first_wallpaper_img;
        View target = view.findViewById(targetId);
        View other = view.findViewById(otherId);
        // If the animator runs from 0 to 0.2, at 0 the target is at 1.0 and the other at 1.2, and
        // at 0.2 they end at 1.2 and 1.0; a missing view is skipped.
        if (target != null) {
            target.setScaleX(1f + value);
            target.setScaleY(1f + value);
        }
        if (other != null) {
            other.setScaleX(1.2f - value);
            other.setScaleY(1.2f - value);
        }
    }
}
