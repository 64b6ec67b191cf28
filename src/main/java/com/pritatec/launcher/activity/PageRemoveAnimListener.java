package com.pritatec.launcher.activity;

import android.view.View;
import android.view.animation.Animation;

import com.pritatec.launcher.model.FragmentPage;

/**
 * A detail page the page itself asked to close (popDetailPage) is taken off the profile and destroyed once its closing slide ends.
 */
class PageRemoveAnimListener implements Animation.AnimationListener {
    final VisitorUserActivity activity;
    final FragmentPage page;

    PageRemoveAnimListener(VisitorUserActivity activity, FragmentPage page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.rootLayout.removeView((View) page);
        page.onDestroy();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
