package com.pritatec.launcher.homepage.bean;

/**
 * One entry of the user's trace: a wallpaper the user looked at, with its thumbnail and when.
 */
public class TraceItem {
    public long id;
    public long wallpaper_id;
    public String thumb_url;
    public String title;
    public long time;

    public long getId() {
        return id;
    }

    public long getWallpaperId() {
        return wallpaper_id;
    }

    public String getThumbUrl() {
        return thumb_url;
    }
}
