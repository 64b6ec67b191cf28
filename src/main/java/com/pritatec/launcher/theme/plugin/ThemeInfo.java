/*
 * Holds the values parsed from a theme's manifest.xml. ThemeLoader sets each field as the matching
 * tag is read.
 */
package com.pritatec.launcher.theme.plugin;

import java.util.List;

public class ThemeInfo {

	public int miliCode;
	public int versionCode;
	
	public int density;
	public int size;
	public int color;
	
	public final String packageName;

	public boolean scrollEnabled;
	private String wallpaper;

	/**
	 * Null when the manifest has no plugin tags.
	 */
	public List<PluginEntry> plugins;
	
	public ThemeInfo(String packageName) {
		this.packageName = packageName;
	}

	public void setWallpaper(String wallpaper) {
		this.wallpaper = wallpaper;
	}
	
}
