/*
 * When a page's closing animation ends, detaches the page's view from its parent and then destroys
 * the page.
 */
package com.pritatec.launcher.homepage;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.pritatec.launcher.model.FragmentPage;

/**
 * A trace detail closed page is taken off the screen and destroyed once its closing slide ends.
 */
class ClosePageCallback implements Animation.AnimationListener {
    final MyTraceActivity activity;
    final FragmentPage page;

    ClosePageCallback(MyTraceActivity activity, FragmentPage page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The page must itself be a View, or this cast throws; the parent check makes the step
        // harmless if the view was already removed.
        View view = (View) page;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Destroy comes after removal, so the page is off screen when onDestroy runs.
        page.onDestroy();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
