/*
 * Listens to a show transition: the first view turns visible on start. On end the launcher gets
 * transition-end for secondView then view with a false flag, then hides the decor unless skipIdle
 * is set or the screen is large.
 */
package com.pritatec.launcher;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class VisibilityAnimListener extends AnimatorListenerAdapter {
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
	public void onAnimationStart(Animator animator) {
      view.setVisibility(View.VISIBLE);
	}

	public void onAnimationEnd(Animator animator) {
    launcher.dispatchTransitionEnd(secondView, visible, false);
    launcher.dispatchTransitionEnd(view, visible, false);
    if (!skipIdle && !LauncherApplication.isLargeScreen()) {
      launcher.setDecorVisible(false);
    }
  }

  /**
   * Only records the cancel; the animator still calls onAnimationEnd after it, so the end dispatch
   * runs too.
   */
  @Override
  public void onAnimationCancel(Animator animator) {
		ended = true;
	}
}
