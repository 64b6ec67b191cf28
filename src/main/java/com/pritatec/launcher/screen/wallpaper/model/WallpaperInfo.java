package com.pritatec.launcher.screen.wallpaper.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A community wallpaper as the discover lists, details and uploads carry it: its images, texts,
 * tags, price, counts and uploader, or a local wallpaper path; field names follow the server's
 * JSON. It travels in intents, hence Serializable.
 */
public class WallpaperInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public String desc;
    public String thumb_url;
    public String image_url;
    /** The horizontal offset of the shown part of the image. */
    public long offset;
    public int category_id;
    public List<String> tag;
    /** Price in tickets; 0 is free. */
    public int price;
    public int total_praise;
    public int total_download;
    public int user_id;
    public String user_nickname;
    public String user_avatar_url;
    /** Upload time in milliseconds. */
    public long create_time;
    /** The file of a wallpaper picked on the device for upload. */
    public String picPath;
    /** The path (or built-in name) of a local wallpaper. */
    public String localWallpaper;
    public boolean isSelected;

    /** The upload day, e.g. 2015-06-30. */
    public String getShowCreateTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(create_time));
    }
}
