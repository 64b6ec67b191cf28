package com.pritatec.launcher.theme;

import android.content.res.Resources;
import android.view.View;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperCategory;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;

/**
 * The host of the hot wallpaper tabs (by time, by person): finds their views, loads their lists
 * and opens a wallpaper tapped in them.
 */
public interface DiscoverHotWallpaperHost {
    <T extends View> T findViewById(int id);

    Resources getResources();

    void loadWallpapers(WallpaperCategory category, Integer sort, int pageIndex, int pageSize);

    void onLoadMore();

    void onWallpaperClicked(WallpaperInfo wallpaperInfo);

    void onBack();
}
