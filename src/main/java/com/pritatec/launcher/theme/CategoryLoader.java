package com.pritatec.launcher.theme;

import android.content.res.Resources;
import android.view.View;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;

/**
 * The host of the discover pages (hot, new, categories, search): it finds their views, loads their
 * wallpaper lists, opens a wallpaper or a category and goes back.
 */
public interface CategoryLoader {
    View findViewById(int id);

    Resources getHostResources();

    void loadWallpapers(int tabIndex, int pageIndex, int pageSize);

    void loadNewWallpapers(int tabIndex, int pageIndex, int pageSize);

    void loadCategoryWallpapers(int tabIndex, int categoryId, int pageIndex, int pageSize);

    /** A loaded list that no discover tab takes. */
    void onWallpaperData(WallpaperListResult result);

    void openWallpaper(WallpaperInfo info);

    /** Opens a category's wallpapers on top of the tabs. */
    void showCategory(WallpaperInfo category, boolean animate);

    void search(String keyword);

    void refresh();

    void onBack();
}
