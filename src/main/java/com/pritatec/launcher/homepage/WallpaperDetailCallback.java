package com.pritatec.launcher.homepage;

import android.view.animation.Animation;

import com.pritatec.launcher.model.FragmentPage;

/**
 * Tells a wallpaper detail page opened from a trace entry that it is shown once its opening slide ends.
 */
class WallpaperDetailCallback implements Animation.AnimationListener {
    final MyTraceActivity activity;
    final FragmentPage page;

    WallpaperDetailCallback(MyTraceActivity activity, FragmentPage page) {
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
