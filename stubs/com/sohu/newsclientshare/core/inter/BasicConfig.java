package com.sohu.newsclientshare.core.inter;

/**
 * Stand-in for the news/share kit's configuration constants (not in this tree): the page a share
 * without its own link points to, and the result code of a successful share.
 */
public class BasicConfig {

	/** Link shared when the content has none. */
	public static String welcomeUrl = "http://3g.news.example";

	public static final int SHARE_ERROR_SUCCEED = 0;
}
