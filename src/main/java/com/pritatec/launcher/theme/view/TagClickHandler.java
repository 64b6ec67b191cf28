package com.pritatec.launcher.theme.view;

import android.view.View;

import com.pritatec.launcher.theme.CategoryLoader;

/** A tap on a tag of a wallpaper detail searches the discover wallpapers for that tag. */
class TagClickHandler implements View.OnClickListener {
    final DiscoverWallpaperDetailPage page;

    TagClickHandler(DiscoverWallpaperDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Object host = page.hostRef == null ? null : page.hostRef.get();
        if (host instanceof CategoryLoader && v.getTag() instanceof String) {
            ((CategoryLoader) host).search((String) v.getTag());
        }
    }
}
