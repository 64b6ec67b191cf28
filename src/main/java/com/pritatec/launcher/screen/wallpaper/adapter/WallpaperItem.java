package com.pritatec.launcher.screen.wallpaper.adapter;

import java.io.Serializable;

/**
 * One entry of the wallpaper library: an online wallpaper or category (id, name, thumbnail and
 * full image urls, download or browse count) or a local wallpaper file (path, selection state).
 * It travels to the preview in an intent, hence Serializable.
 */
public class WallpaperItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public String desc;
    public String thumbUrl;
    public String url;
    public int count;
    public String path;
    public boolean selected;
}
