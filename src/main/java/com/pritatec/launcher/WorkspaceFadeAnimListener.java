package com.pritatec.launcher;

import android.view.View;

import com.c.a.a_2;
import com.c.a.b;

class WorkspaceFadeAnimListener extends b {
	final Launcher launcher;
	final View view;
	final View secondView;
	final boolean visible;
	final boolean skipIdle;
	boolean ended = false;

	WorkspaceFadeAnimListener(Launcher launcher, final View view, final View secondView, boolean visible,
			boolean skipIdle) {
		this.launcher = launcher;
		this.view = view;
		this.secondView = secondView;
		this.visible = visible;
		this.skipIdle = skipIdle;
	}

  @Override
	public void d(a_2 animation) {
		// Alpha is set to 0 before the view becomes visible, so it never shows for a frame at full
		// opacity.
		view.setAlpha(0f);
    view.setVisibility(View.VISIBLE);
	}

	public void a(a_2 animation) {
    launcher.endTransition(secondView, visible, false);
    launcher.endTransition(view, visible, false);
    // The decor is hidden only when skipIdle is false and the screen is not large.
    if (!skipIdle && !LauncherApplication.isLargeScreen()) {
      launcher.setDecorVisible(false);
    }
  }

  public void b(a_2 animation) {
		// Only sets the flag; nothing in this class reads it.
		ended = true;
	}
}
