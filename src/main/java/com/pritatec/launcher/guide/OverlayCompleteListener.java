/*
 * Runs when the overlay animation ends and starts the wallpaper-choice entrance: three 300 ms view
 * animations, click wiring for the pictures and start button, and the first picture's initial
 * emphasis.
 */
package com.pritatec.launcher.guide;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.pritatec.launcher.R;

/**
 * Once the overlay background is in, slides the title and guide line up into place, shows the
 * wallpaper choice and lets its pictures and start button take clicks.
 */
class OverlayCompleteListener extends AnimatorListenerAdapter {

    private final NewSplashView view;
    private final View guideLine;
    private final View title;
    private final int translateY;
    private final View content;

    OverlayCompleteListener(NewSplashView view, View guideLine, View title, int translateY, View content) {
        this.view = view;
        this.guideLine = guideLine;
        this.title = title;
        this.translateY = translateY;
        this.content = content;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // translationYBy is relative, so the title and line must start translateY pixels below
        // their place, and each run moves them up by that amount again.
        title.animate().alpha(1f).translationYBy(-translateY).setDuration(300).start();
        guideLine.animate().alpha(1f).translationYBy(-translateY).setDuration(300).start();
        content.animate().alpha(1f).setDuration(300).start();
        // The pictures and the start button get their click listener here, and every click goes to
        // the splash view's own onClick.
        int[] ids = {R.id.first_wallpaper_img, R.id.second_wallpaper_img, R.id.splash_start};
        for (int id : ids) {
            View child = content.findViewById(id);
            if (child != null) {
                child.setOnClickListener(view);
            }
        }
        // The first picture starts at 1.2 times its size, the enlarged state that
        // AnimateToListener scales between.
        View first = content.findViewById(R.id.first_wallpaper_img);
        if (first != null) {
            first.setScaleX(1.2f);
            first.setScaleY(1.2f);
        }
    }
}
