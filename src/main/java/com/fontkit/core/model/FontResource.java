package com.fontkit.core.model;

import java.io.Serializable;

/** The downloadable file of a font: where its package is fetched from. */
public class FontResource implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;

    public String getUrl() {
        return url;
    }
}
