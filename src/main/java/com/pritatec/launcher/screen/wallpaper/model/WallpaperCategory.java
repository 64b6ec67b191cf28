package com.pritatec.launcher.screen.wallpaper.model;

public class WallpaperCategory {
}
