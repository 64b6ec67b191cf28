package com.pritatec.launcher.market;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.pritatec.launcher.imageload.ImageLoadCallback;
import com.pritatec.launcher.imageload.ImageLoader;

/**
 * Loads a finished download's app icon for its "download done" notification; without an icon the
 * notification goes out plain.
 */
class IconLoadCallback extends ImageLoadCallback {
    final MarketProgressBar bar;

    IconLoadCallback(MarketProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
    }

    @Override
    public void setFailedDrawable(Drawable drawable) {
        bar.showDownloadNotification(null);
    }

    @Override
    public boolean deferUntilLaidOut(ImageLoader.ImageLoadError request) {
        return false;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        bar.showDownloadNotification(bitmap);
    }

    @Override
    public boolean isAttachedCompat() {
        return true;
    }
}
