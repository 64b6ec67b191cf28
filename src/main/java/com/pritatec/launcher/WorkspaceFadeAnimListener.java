/*
 * Listens to a fade-in of the first view: on start its alpha is set to 0 before it is made
 * visible, so it cannot flash at full opacity. On end the launcher gets transition-end for
 * secondView then view, and hides the decor unless skipIdle is set or the screen is large.
 */
package com.pritatec.launcher;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class WorkspaceFadeAnimListener extends AnimatorListenerAdapter {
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
	public void onAnimationStart(Animator animation) {
		view.setAlpha(0f);
    view.setVisibility(View.VISIBLE);
	}

	public void onAnimationEnd(Animator animation) {
    launcher.dispatchTransitionEnd(secondView, visible, false);
    launcher.dispatchTransitionEnd(view, visible, false);
    if (!skipIdle && !LauncherApplication.isLargeScreen()) {
      launcher.setDecorVisible(false);
    }
  }

  /**
   * Only sets ended; onAnimationEnd still follows a cancel.
   */
  public void onAnimationCancel(Animator animation) {
		ended = true;
	}
}
