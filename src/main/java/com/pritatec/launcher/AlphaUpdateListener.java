package com.pritatec.launcher;

import android.view.View;

import com.c.a.ad;

class AlphaUpdateListener implements ad.b {
  final Launcher launcher;
  final View view;
  final View secondView;

  AlphaUpdateListener(Launcher launcher , View view , View secondView) {
    this.launcher = launcher;
    this.view = view;
    this.secondView = secondView;
  }

  public void a(ad animation) {
    // Both views get the same alpha; k() must return a Float.
    float alpha = ((Float) animation.k()).floatValue();
      launcher.setViewAlpha(view, alpha);
      launcher.setViewAlpha(secondView, alpha);
  }
}
