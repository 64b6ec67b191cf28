package com.pritatec.launcher.theme;

import android.content.res.Resources;
import android.view.View;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The host of the local resource pages (my themes, fonts, wallpapers, uploads): finds their views,
 * loads and deletes, opens a wallpaper and shows the edit bar while a page edits.
 */
public interface ThemeListHost {
    View findView(int id);

    Resources getHostResources();

    void loadPage(Integer type, int pageIndex, int pageSize);

    List<WallpaperInfo> getLocalWallpapers();

    void deleteWallpapers(ArrayList<Integer> ids);

    void openWallpaper(WallpaperInfo info);

    void onEditStarted();

    void onEditFinished(boolean animate);

    void reloadLocal();
}
