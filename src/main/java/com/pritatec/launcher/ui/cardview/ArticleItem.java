package com.pritatec.launcher.ui.cardview;

import java.io.Serializable;

/**
 * One news article as the feed, the history and favourite tables, the detail page and the share
 * screen pass it around.
 */
public class ArticleItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The feed's article id (0 when the feed gave none). */
    public long id;
    public String title;
    /** The summary text. */
    public String content;
    public String imageUrl;
    /** A local image file to share instead of imageUrl. */
    public String imagePath;
    /** The page the detail view shows; history and favourite rows are kept under it. */
    public String url;
    public String detailUrl;
    public String shareUrl;
    public String keysWord;
}
