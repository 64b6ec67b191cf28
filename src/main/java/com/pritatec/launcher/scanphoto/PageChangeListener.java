package com.pritatec.launcher.scanphoto;

import android.support.v4.view.ViewPager;

import com.pritatec.launcher.R;

/** Keeps the image viewer's title on "Wallpaper(n/count)" for the page shown. */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageDetailActivity activity;

    PageChangeListener(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.titleBar.setTitle(activity.getResources().getString(R.string.wallpaper) + "(" + (position + 1) + "/"
                + activity.imageCount + ")");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
