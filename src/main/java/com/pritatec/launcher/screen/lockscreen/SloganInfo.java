package com.pritatec.launcher.screen.lockscreen;

/**
 * A slogan shown on the lock screen, with its author.
 */
public class SloganInfo {
	public final String slogan;
	public final String author;

	public SloganInfo(String slogan, String author) {
		this.slogan = slogan;
		this.author = author;
	}
}
