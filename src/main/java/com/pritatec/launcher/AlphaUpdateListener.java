/*
 * Forwards each frame of a value animation to the launcher as a transition step, using the
 * animated value unchanged as the alpha for both views.
 */
package com.pritatec.launcher;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final Launcher launcher;
  final View view;
  final View secondView;

  AlphaUpdateListener(Launcher launcher , View view , View secondView) {
    this.launcher = launcher;
    this.view = view;
    this.secondView = secondView;
  }

  /**
   * Runs on every frame; view gets its step before secondView.
   */
  public void onAnimationUpdate(ValueAnimator animation) {
    // Both views get the same alpha; getAnimatedValue() must return a Float.
    float alpha = ((Float) animation.getAnimatedValue()).floatValue();
      launcher.dispatchTransitionStep(view, alpha);
      launcher.dispatchTransitionStep(secondView, alpha);
  }
}
