/*
 * Reads the current theme's manifest.xml from the app's private theme directory into a ThemeInfo
 * and applies it. When the manifest lists plugins, applyTheme passes the first one to PluginLoader
 * without copying it. It then loads the theme application from the theme.apk already in place.
 */
package com.pritatec.launcher.theme.plugin;

import android.content.Context;
import android.graphics.Color;
import android.util.Xml;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThemeLoader {
	
	private static ThemeLoader instance;
	
	/**
	 * 主题目录，用来存放所有主题
	 */
	private final String rootDir;
	
	/**
	 * 当前主题目录
	 */
	private final String themeDir;
	
	private ThemeInfo themeInfo;
	
	private ThemeLoader() {
		rootDir = FileUtils.themeDir;
		// PluginLoader expects theme.apk in this same private directory.
		themeDir = LauncherApplication.getContext().getDir("theme", Context.MODE_PRIVATE).getPath();
	}
	
	public static ThemeLoader getInstance() {
		if (instance == null) {
			instance = new ThemeLoader();
		}
		return instance;
	}
	
	/** The applied theme read from its manifest, or null while none is applied. */
	public ThemeInfo getThemeInfo() {
		return themeInfo;
	}

	public void applyTheme() {
		boolean success = false;
		try {
			// Any parse exception counts as failure. themeInfo then keeps its previous value,
			// because it is assigned only when parsing completes.
			success = parseManifest();
		} catch (Exception e) {
		}
		if (success) {
			List<PluginEntry> plugins = themeInfo.plugins;
			if (plugins != null && !plugins.isEmpty()) {
				PluginLoader loader = PluginLoader.getInstance();
				// Only the first plugin is applied, and false means the existing theme.apk is
				// loaded unchanged.
				loader.setTheme(plugins.get(0), false);
				loader.loadThemeApplication();
			}
		}
	}

	private boolean parseManifest() throws IOException, XmlPullParserException {
		File manifestFile = new File(themeDir, "manifest.xml");
		if (!manifestFile.exists()) {
			return false;
		}
		
		FileInputStream in = new FileInputStream(manifestFile);
		try {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		int eventType = parser.getEventType();
		
		ThemeInfo ti = null;
		List<PluginEntry> tps = null;
		PluginEntry plugin = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if (name.equals("packageName")) {
					// Element text is read by stepping past the start tag with next() and then
					// calling getText().
					parser.next();
					// packageName must come first, because the other tags dereference ti.
					// Otherwise the NullPointerException reaches applyTheme and counts as failure,
					// as does non-numeric text passed to parseInt.
					ti = new ThemeInfo(parser.getText());
				} else if (name.equals("mili_code")) {
					parser.next();
					ti.miliCode = Integer.parseInt(parser.getText());
				} else if (name.equals("versionCode")) {
					parser.next();
					ti.versionCode = Integer.parseInt(parser.getText());
				} else if (name.equals("density")) {
					parser.next();
					ti.density = Integer.parseInt(parser.getText());
				} else if (name.equals("size")) {
					parser.next();
					ti.size = Integer.parseInt(parser.getText());
				} else if (name.equals("color")) {
					parser.next();
					ti.color = Color.parseColor(parser.getText());
				} else if (name.equals("Wallpaper")) {
					// scroll_state is read before next(), while the parser still sits on the start
					// tag.
					ti.scrollEnabled = Boolean.parseBoolean(parser.getAttributeValue(null, "scroll_state"));
					parser.next();
					ti.setWallpaper(parser.getText());
				} else if (name.equals("plugin")){
					if (tps == null) {
						tps = new ArrayList<PluginEntry>(); 
						ti.plugins = tps;
					}
					plugin = new PluginEntry(ti.packageName);
					plugin.setName(parser.getAttributeValue(null, "name"));
				} else if (name.equals("filter") && plugin != null) {
					// A filter outside a plugin is ignored, and a repeated class attribute
					// overwrites the earlier entry.
					plugin.filters.put(parser.getAttributeValue(null, "class"), parser.getAttributeValue(null, "entry"));
				}
				break;

			case XmlPullParser.END_TAG:
				if (parser.getName().equals("plugin")) {
					// A plugin joins the list only at its end tag.
					tps.add(plugin);
					plugin = null;
				}
				break;
				
			default:
				break;
			}
			eventType = parser.next();
		}
		themeInfo = ti;
		// An empty manifest leaves ti null, so this returns false.
		return ti != null;
		} finally {
			in.close();
		}
	}
	
}
