package com.pritatec.launcher.ui.cardview;

import java.io.Serializable;

/**
 * One news article: ids, title, summary and text, its page, share and image addresses, and the
 * local copy of its image. Passed between screens as a Serializable extra.
 */
public class ArticleItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The article's id at the news service. */
    public long id;
    /** The row id in the history and favourites store. */
    public long infoId;
    public String title;
    public String summary;
    public String content;
    public String keysWord;
    /** The article's page. */
    public String url;
    /** The page stored in history and favourites. */
    public String contentUrl;
    public String displayUrl;
    /** The detail page address with the article's title and image. */
    public String detailUrl;
    public String shareUrl;
    /** The address shared when no shareUrl is set. */
    public String link;
    public String imageUrl;
    /** The cached copy of imageUrl, for sharing. */
    public String imagePath;
}
