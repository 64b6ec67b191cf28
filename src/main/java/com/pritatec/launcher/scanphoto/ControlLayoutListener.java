package com.pritatec.launcher.scanphoto;

import com.pritatec.launcher.screen.wallpaper.view.WallpaperControlLayout;

/** Tells the preview's control layer whether it is shown: its tag holds that as a Boolean. */
class ControlLayoutListener implements WallpaperControlLayout.WallpaperControlListener {
    final ScanWallpaperPreviewActivity activity;

    ControlLayoutListener(ScanWallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isControlShown() {
        return Boolean.TRUE.equals(activity.controlLayout.getTag());
    }
}
