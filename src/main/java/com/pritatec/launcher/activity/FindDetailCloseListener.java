package com.pritatec.launcher.activity;

import android.view.animation.Animation;

import com.pritatec.launcher.model.FragmentPage;

/**
 * Tells a search-result page (its second opening slide) that it is shown once its opening slide ends.
 */
class FindDetailCloseListener implements Animation.AnimationListener {
    final VisitorUserActivity activity;
    final FragmentPage page;

    FindDetailCloseListener(VisitorUserActivity activity, FragmentPage page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        page.onShow();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
