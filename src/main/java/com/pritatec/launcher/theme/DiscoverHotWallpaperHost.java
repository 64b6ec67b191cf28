package com.pritatec.launcher.theme;

import android.content.res.Resources;
import android.view.View;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperCategory;

/** The host of the hot wallpaper tabs (by time, by person): finds their views and loads their lists. */
public interface DiscoverHotWallpaperHost {
    View findViewById(int id);

    Resources getResources();

    void loadWallpapers(WallpaperCategory category, Integer sort, int pageIndex, int pageSize);

    void onBack();
}
