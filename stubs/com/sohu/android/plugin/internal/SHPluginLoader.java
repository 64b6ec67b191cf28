package com.sohu.android.plugin.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the plugin host SDK's loader of one plugin (not in this tree). No plugin and no
 * plugin server are here: a plugin is never built in, installed or set up; a download reports
 * state 9 (failed) to the registered listeners and a set-up answers false, on the main thread.
 */
public class SHPluginLoader {

	/** Told when the set-up of a plugin has ended. */
	public interface OnPluginInitCallback {
		void onPluginInited(SHPluginLoader pluginLoader, boolean result);
	}

	/** Told of a plugin's download progress and state changes. */
	public interface PluginStateListener {
		void onPluginProgress(SHPluginLoader pluginLoader, long max, long progress);

		void onPluginStateChanged(SHPluginLoader pluginLoader, int state);
	}

	/** State of a plugin that could not be had or set up. */
	public static final int STATE_FAILED = 9;

	private final Context application;
	private final String name;
	private final List<PluginStateListener> listeners = new ArrayList<PluginStateListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	SHPluginLoader(Context application, String name) {
		this.application = application;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Context getApplication() {
		return application;
	}

	public ClassLoader getClassLoader() {
		return application.getClassLoader();
	}

	public boolean isInited() {
		return false;
	}

	public boolean isBuildIn() {
		return false;
	}

	public boolean isInstalled() {
		return false;
	}

	public void registerPluginStateListener(PluginStateListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterPluginStateListener(PluginStateListener listener) {
		listeners.remove(listener);
	}

	public void downloadPlugin(boolean forceUpdate) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (PluginStateListener listener : new ArrayList<PluginStateListener>(listeners)) {
					listener.onPluginStateChanged(SHPluginLoader.this, STATE_FAILED);
				}
			}
		});
	}

	public void initInBackground(final OnPluginInitCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onPluginInited(SHPluginLoader.this, false);
			}
		});
	}
}
