package com.pritatec.launcher.search;

import android.view.ViewGroup;

import com.c.a.a_2;

/** Animation listener that hands its container to the search layout's click animation. */
class SearchAnimationListener implements a_2.a_3 {

  SearchAnimationListener(final SearchViewLayout layout, final ViewGroup groupLayout) {
    super();
    this.layout = layout;
    this.container = groupLayout;
  }

  @Override
  public void d(final a_2 animation) {}

  @Override
  public void c(final a_2 animation) {}

  /**
   * Only this callback does any work. It starts the layout's click animation on the container
   * passed in at construction.
   */
  @Override
  public void a(final a_2 animation) {
    layout.startClickAnimation(container);
  }

  @Override
  public void b(final a_2 animation) {}

  final SearchViewLayout layout;
  final ViewGroup container;
}
