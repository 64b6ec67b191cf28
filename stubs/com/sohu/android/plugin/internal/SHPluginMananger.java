package com.sohu.android.plugin.internal;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the plugin host SDK's plugin manager (not in this tree): one loader per plugin
 * name, and the device's CPU architecture.
 */
public class SHPluginMananger {

	private static SHPluginMananger instance;

	private final Context application;
	private final Map<String, SHPluginLoader> loaders = new HashMap<String, SHPluginLoader>();

	private SHPluginMananger(Context context) {
		application = context.getApplicationContext();
	}

	public static synchronized SHPluginMananger sharedInstance(Context context) {
		if (instance == null) {
			instance = new SHPluginMananger(context);
		}
		return instance;
	}

	public String getCpuArch() {
		return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
	}

	public synchronized SHPluginLoader loadPlugin(String name) {
		SHPluginLoader loader = loaders.get(name);
		if (loader == null) {
			loader = new SHPluginLoader(application, name);
			loaders.put(name, loader);
		}
		return loader;
	}
}
