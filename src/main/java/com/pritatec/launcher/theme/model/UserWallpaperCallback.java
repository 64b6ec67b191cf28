package com.pritatec.launcher.theme.model;

import com.pritatec.launcher.account.UserInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;

/**
 * Hears what a user's profile loads: a page of the user's wallpapers and the user's record.
 */
public interface UserWallpaperCallback {
    void onWallpaperListLoaded(WallpaperListResult result);

    void onUserInfoChanged(UserInfo userInfo);
}
