package com.pritatec.launcher.screen.wallpaper.view;

import android.view.ViewTreeObserver;

/** Places the slider's thumb over the middle third once the slider has been laid out. */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WallpaperSlider slider;

    LayoutListener(WallpaperSlider slider) {
        this.slider = slider;
    }

    @Override
    public void onGlobalLayout() {
        int height = slider.getHeight();
        if (height != 0) {
            slider.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            float itemWidth = slider.getWidth() / 3;
            slider.thumbRect.set(itemWidth, 0, 2 * itemWidth, height);
        }
    }
}
