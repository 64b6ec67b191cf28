package com.pritatec.launcher.theme;

import android.content.res.Resources;
import android.view.View;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperCategory;

/** The host of a discover topic's tabs: finds their views and loads the topic's wallpapers. */
public interface DiscoverFindDetailHost {
    View findViewById(int id);

    Resources getResources();

    void loadWallpaperList(String filter, WallpaperCategory category, Integer time, int offset, int number);

    void setTotalCount(int count);

    void showEmptyView();

    void hideEmptyView();

    void onBack();
}
