package com.pritatec.launcher.screen.wallpaper.model;

import java.io.Serializable;

/** A wallpaper category of the discover lists: its id and name. */
public class WallpaperCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
}
