package com.pritatec.launcher.features.folder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.pritatec.launcher.apps.AppEntry;
import com.pritatec.launcher.imageload.ImageLoadCallback;
import com.pritatec.launcher.imageload.ImageLoader;

/**
 * The icon of a market app has loaded: the entry takes it in place of the default icon and the
 * folder's grid shows it.
 */
class IconLoadCallback extends ImageLoadCallback {
    final FolderMarket folder;
    final AppEntry entry;

    IconLoadCallback(FolderMarket folder, AppEntry entry) {
        this.folder = folder;
        this.entry = entry;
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
        if (bitmap == null) {
            return;
        }
        entry.iconBitmap = bitmap;
        entry.iconResource = 0;
        if (folder.adapter != null) {
            folder.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isAttachedCompat() {
        return true;
    }
}
