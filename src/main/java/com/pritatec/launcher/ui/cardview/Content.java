package com.pritatec.launcher.ui.cardview;

import java.io.Serializable;

/**
 * A page shown in a web view, with what is needed to open and share it: id, address, title,
 * image and the share link's query (params).
 */
public class Content implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String url;
    public String title;
    public String imageUrl;
    public String params;
}
