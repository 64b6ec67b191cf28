package com.sohu.newsclientshare.models;

/**
 * Stand-in for the news/share kit's content to share (not in this tree): title, text, link and
 * image, and the statistics fields sent with a click.
 */
public class ShareEntity {

	public String title;
	public String content;
	public String contentUrl;
	public String imgUrl;
	public String channelId;
	public String p1;
}
