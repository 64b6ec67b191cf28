package com.pritatec.launcher.search;

import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;

/** Animation listener that hands its container to the search layout's click animation. */
class SearchAnimationListener implements Animator.AnimatorListener {

  SearchAnimationListener(final SearchViewLayout layout, final ViewGroup groupLayout) {
    super();
    this.layout = layout;
    this.container = groupLayout;
  }

  @Override
  public void onAnimationStart(final Animator animation) {}

  @Override
  public void onAnimationRepeat(final Animator animation) {}

  /**
   * Only this callback does any work. It releases the layout from the container
   * passed in at construction.
   */
  @Override
  public void onAnimationEnd(final Animator animation) {
    layout.release(container);
  }

  @Override
  public void onAnimationCancel(final Animator animation) {}

  final SearchViewLayout layout;
  final ViewGroup container;
}
