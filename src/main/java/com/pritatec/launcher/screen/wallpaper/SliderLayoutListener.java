/*
 * Waits for the slider's first layout with a nonzero height, then sets its thumb rectangle once
 * and unregisters.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.view.ViewTreeObserver;

class SliderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WallpaperSlider slider;

    SliderLayoutListener(WallpaperSlider wallpaperSlider)
    {
        slider = wallpaperSlider;
    }

    @Override
    public void onGlobalLayout() {
        int height = slider.getHeight();
        if (height != 0) {
            slider.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // the thumb covers the middle third of the slider
            float itemWidth = slider.getWidth() / 3;
            slider.thumbRect.set(itemWidth, 0, 2 * itemWidth, height);
        }
    }
}
