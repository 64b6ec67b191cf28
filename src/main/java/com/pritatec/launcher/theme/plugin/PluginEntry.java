/*
 * Describes one plugin inside a theme package. ThemeLoader fills it from the manifest, and
 * PluginLoader copies the file named by getPath.
 */
package com.pritatec.launcher.theme.plugin;

import com.pritatec.launcher.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class PluginEntry {

	public final String packageName;
	private String name;

	/**
	 * Maps each filter's class attribute to its entry attribute.
	 */
	public final Map<String, String> filters = new HashMap<String, String>();
	
	public PluginEntry(String packageName) {
		this.packageName = packageName;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getPath() {
		// Example: packageName p and name n.apk give FileUtils.themeDir + "/p/n.apk".
		return FileUtils.themeDir + "/" + packageName + "/" + name;
	}

}
