package com.pritatec.launcher.lockscreen_carousel;

import android.content.DialogInterface;

/**
 * Saves the carousel wallpaper picked in the dialog and shows it on the settings screen.
 */
class WallpaperCallback implements DialogInterface.OnClickListener {

    private final CarouselSettingActivity activity;
    private final String[] items;

    WallpaperCallback(CarouselSettingActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.carouselModel.setWallpaper(which);
        activity.wallpaperView.setTag(which);
        activity.wallpaperView.setText(items[which]);
        dialog.dismiss();
    }
}
