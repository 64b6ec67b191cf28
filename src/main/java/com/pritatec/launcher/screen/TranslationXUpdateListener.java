/*
 * Moves a tab widget's indicator rectangle sideways on each animation frame and redraws the
 * widget.
 */
package com.pritatec.launcher.screen;

import com.nineoldandroids.animation.ValueAnimator;

class TranslationXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CustomizeTabWidget widget;


    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must hold a float "translationX" values holder; the cast truncates toward
        // zero, so 12.7 puts the left edge at 12, and the top is kept.
        float value = ((Float) animator.getAnimatedValue("translationX")).floatValue();
        widget.indicatorRect.offsetTo((int) value, widget.indicatorRect.top);
        widget.invalidate();
    }

    TranslationXUpdateListener(CustomizeTabWidget customizeTabWidget) {
        widget = customizeTabWidget;
    }
}
