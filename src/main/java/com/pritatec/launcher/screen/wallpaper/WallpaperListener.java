package com.pritatec.launcher.screen.wallpaper;

import android.util.SparseArray;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;

/**
 * The host of the wallpaper pages (stars, categories, new wallpapers): loads their lists, keeps
 * the star search history, opens a star or a wallpaper and goes back.
 */
public interface WallpaperListener {
    /** A page of a list; query and sortKey may be null, star marks the star lists. */
    void loadWallpapers(int fragmentId, int pageIndex, int pageSize, String query, String sortKey, boolean star);

    void loadWallpapers(int fragmentId, int categoryId, int pageIndex, int pageSize);

    void loadWallpapers(int fragmentId, int categoryId, int pageIndex, int pageSize, String keyword);

    void requestNewWallpapers(Integer tabIndex, int pageIndex, int pageSize, SparseArray<String> titles);

    void refreshCategory(Integer tabIndex);

    void retry();

    String[] getSearchHistory();

    void saveSearchHistory(String keyword);

    void searchStar(String keyword);

    void selectStar(WallpaperInfo star);

    void onWallpaperSelected(WallpaperInfo info);

    void openCustomWallpaper();

    void showLocalWallpaper();

    void onPageAttached();

    void goBack();
}
