package com.pritatec.launcher.activity;

import android.view.animation.Animation;

import com.pritatec.launcher.model.FragmentPage;

/**
 * Tells a wallpaper detail page opened on the profile that it is shown once its opening slide ends.
 */
class WallpaperDetailListener implements Animation.AnimationListener {
    final VisitorUserActivity activity;
    final FragmentPage page;

    WallpaperDetailListener(VisitorUserActivity activity, FragmentPage page) {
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
