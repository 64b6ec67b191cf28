package com.pritatec.launcher.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.pritatec.launcher.imageload.ImageLoadCallback;
import com.pritatec.launcher.imageload.ImageLoader;

/**
 * Puts the visited user's background picture into the profile's zooming header once it is
 * loaded; until then, or on failure, the header keeps its default picture.
 */
class BackgroundLoadTarget extends ImageLoadCallback {
    final VisitorUserActivity activity;

    BackgroundLoadTarget(VisitorUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
    }

    @Override
    public void setFailedDrawable(Drawable drawable) {
    }

    @Override
    public boolean deferUntilLaidOut(ImageLoader.ImageLoadError request) {
        return false;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            activity.listView.setHeaderImageBitmap(bitmap);
        }
    }

    @Override
    public boolean isAttachedCompat() {
        return !activity.isFinishing();
    }
}
