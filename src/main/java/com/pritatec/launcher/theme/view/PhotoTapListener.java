package com.pritatec.launcher.theme.view;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/** A tap on the full photo of a wallpaper detail closes the photo. */
class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final DiscoverWallpaperDetailPage page;

    PhotoTapListener(DiscoverWallpaperDetailPage page) {
        this.page = page;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        page.handleBackPressed();
    }
}
