package com.pritatec.launcher.scanphoto;

import java.util.ArrayList;

/** A folder of pictures on the device: its name, path and the pictures in it, newest first. */
public class PhotoDir {
    public final String name;
    public final String path;
    public final ArrayList<String> photos = new ArrayList<String>();

    public PhotoDir(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
