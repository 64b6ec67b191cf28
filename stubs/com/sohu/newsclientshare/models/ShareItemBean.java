package com.sohu.newsclientshare.models;

/**
 * Stand-in for the news/share kit's share-read record (not in this tree): the JSON the news app
 * passes along with a share (its title).
 */
public class ShareItemBean {

	public String title;
	public String json;
}
