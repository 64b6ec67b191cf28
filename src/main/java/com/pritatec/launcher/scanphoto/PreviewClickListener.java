package com.pritatec.launcher.scanphoto;

import android.view.View;

/** A tap on a previewed wallpaper shows or hides the preview's title bar. */
class PreviewClickListener implements View.OnClickListener {
    final ScanWallpaperPreviewActivity activity;

    PreviewClickListener(ScanWallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View bar = activity.titleBar;
        bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
