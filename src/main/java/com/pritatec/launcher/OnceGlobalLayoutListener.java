/*
 * Runs a task once after the next layout pass: the first global-layout callback posts it to the
 * view's queue and removes this listener, so later layouts do not repeat it.
 */
package com.pritatec.launcher;

import android.view.View;
import android.view.ViewTreeObserver;

class OnceGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final Launcher launcher;
  final View view;
  final Runnable runnable;
  final ViewTreeObserver observer;

  OnceGlobalLayoutListener(Launcher launcher, View view, Runnable task, ViewTreeObserver viewTreeObserver) {
    this.launcher = launcher;
    this.view = view;
    this.runnable = task;
    this.observer = viewTreeObserver;
  }

  @Override
  public void onGlobalLayout() {
    view.post(runnable);
    CellHighlightUtil.removeGlobalLayoutListener(observer, this);
  }
}
