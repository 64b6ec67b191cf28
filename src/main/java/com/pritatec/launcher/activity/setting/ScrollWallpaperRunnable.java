package com.pritatec.launcher.activity.setting;

import android.app.WallpaperManager;
import android.util.DisplayMetrics;

/**
 * Applies the scrolling-wallpaper setting: a scrolling wallpaper is asked for twice the screen's
 * width, one that stays put for the screen's width.
 */
class ScrollWallpaperRunnable implements Runnable {
    final InterfaceSettingActivity activity;
    final boolean scroll;

    ScrollWallpaperRunnable(InterfaceSettingActivity activity, boolean scroll) {
        this.activity = activity;
        this.scroll = scroll;
    }

    @Override
    public void run() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WallpaperManager.getInstance(activity).suggestDesiredDimensions(
                metrics.widthPixels * (scroll ? 2 : 1), metrics.heightPixels);
    }
}
