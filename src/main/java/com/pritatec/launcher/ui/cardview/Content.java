package com.pritatec.launcher.ui.cardview;

import java.io.Serializable;

/**
 * A page to show or share: id, title, address, query parameters and image (remote and local).
 */
public class Content implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String title;
    public String url;
    public String params;
    public String imageUrl;
    public String imagePath;
    public String localImagePath;
}
