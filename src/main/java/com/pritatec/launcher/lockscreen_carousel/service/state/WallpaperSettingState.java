package com.pritatec.launcher.lockscreen_carousel.service.state;

/**
 * What setting a wallpaper would override: whether a choice is available at all, and whether the
 * home screen, the lock screen or a live wallpaper is set now and would be replaced.
 */
public class WallpaperSettingState {
    public boolean available;
    public boolean homeAllowed;
    public boolean lockAllowed;
    public boolean liveAllowed;
}
