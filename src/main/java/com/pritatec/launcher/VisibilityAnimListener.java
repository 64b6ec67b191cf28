package com.pritatec.launcher;

import android.view.View;

import com.c.a.a_2;
import com.c.a.b;

class VisibilityAnimListener extends b {
	final Launcher launcher;
	final View view;
	final View secondView;
	final boolean visible;
	final boolean skipIdle;
	boolean ended = false;

	VisibilityAnimListener(Launcher launcher, final View view, final View secondView, boolean visible,
			boolean skipIdle) {
		this.launcher = launcher;
		this.view = view;
		this.secondView = secondView;
		this.visible = visible;
		this.skipIdle = skipIdle;
	}

  @Override
	public void d(a_2 animator) {
      // Unlike WorkspaceFadeAnimListener, alpha is not reset here, so the view appears with
      // whatever alpha it already has.
      view.setVisibility(View.VISIBLE);
	}

	public void a(a_2 animator) {
    launcher.endTransition(secondView, visible, false);
    launcher.endTransition(view, visible, false);
    // The decor is hidden only when skipIdle is false and the screen is not large.
    if (!skipIdle && !LauncherApplication.isLargeScreen()) {
      launcher.setDecorVisible(false);
    }
  }

  @Override
  public void b(a_2 animator) {
		ended = true;
	}
}
