package com.pritatec.launcher.theme.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;

import com.pritatec.launcher.activity.ThemeActivity;
import com.pritatec.launcher.service.ThemeDownLaodService;
import com.pritatec.launcher.service.aidl.IDownloadService;
import com.pritatec.launcher.theme.plugin.PluginManager;
import com.pritatec.launcher.theme.view.DownloadState;
import com.pritatec.launcher.util.FileUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The state of the theme a detail screen shows (the intent's "theme_info"): whether it is to
 * download, downloading, installed or in use, the progress the download service reports while it is
 * bound, and whether the theme is on the user's wish list.
 */
public class ThemeDetailsModel {

	final ThemeModelListener listener;
	final Activity activity;
	public ThemeInfo info;
	DownloadState state = DownloadState.P_DownLoad;
	IDownloadService service;
	private ServiceConnection connection;
	private boolean inWishList;

	public ThemeDetailsModel(ThemeModelListener listener) {
		this.listener = listener;
		this.activity = (Activity) listener;
	}

	private SharedPreferences wishes() {
		return activity.getSharedPreferences("theme_wish_list", Context.MODE_PRIVATE);
	}

	/** Reads the theme from the intent, works out its state and listens to the download service. */
	public void load() {
		info = activity.getIntent().getParcelableExtra("theme_info");
		if (info == null) {
			info = new ThemeInfo();
			info.id = -1;
		}
		inWishList = wishes().getBoolean(String.valueOf(info.packageName), false);
		if (info.id == -1 || info.packageName != null && info.packageName.equals(PluginManager.getInstance().getCurrentTheme())) {
			state = info.isInUse || (info.packageName == null ? PluginManager.getInstance().getCurrentTheme() == null
					: info.packageName.equals(PluginManager.getInstance().getCurrentTheme()))
					? DownloadState.P_Used : DownloadState.P_Finish;
		} else if (new File(new File(FileUtils.themeDir, info.packageName), "manifest.xml").exists()) {
			state = DownloadState.P_Finish;
		}
		connection = new ThemeServiceConnection(this);
		activity.bindService(new Intent(activity, ThemeDownLaodService.class), connection, Context.BIND_AUTO_CREATE);
	}

	public DownloadState getDownloadState() {
		return state;
	}

	void setState(DownloadState state) {
		if (this.state != state) {
			this.state = state;
			listener.onStateChanged(state.ordinal());
		}
	}

	/** Starts the download service on the theme; the state turns to loading. */
	public void download() {
		Intent intent = new Intent(activity, ThemeDownLaodService.class);
		intent.putExtra("PACKAGENAME", info.packageName);
		intent.putExtra("THEMEINFO", info);
		activity.startService(intent);
		setState(DownloadState.P_Loading);
	}

	/** Stops following the running download; the theme is to download again. */
	public void cancelDownload() {
		activity.stopService(new Intent(activity, ThemeDownLaodService.class));
		setState(DownloadState.P_DownLoad);
	}

	/** Applies the theme (the built-in one for id -1); it is in use then. */
	public void apply() {
		PluginManager.getInstance().applyTheme(info.id == -1 ? null : info.packageName);
		setState(DownloadState.P_Used);
	}

	/** Opens the store on its themes. */
	public void findNewTheme() {
		Intent intent = new Intent(activity, ThemeActivity.class);
		intent.putExtra("goToThemeTab", true);
		activity.startActivity(intent);
	}

	/** Opens the store on the wallpaper community. */
	public void findNewSample() {
		Intent intent = new Intent(activity, ThemeActivity.class);
		intent.putExtra("isGoToStar", true);
		activity.startActivity(intent);
	}

	public boolean isInWishList() {
		return inWishList;
	}

	public void setInWishList(boolean inWishList) {
		this.inWishList = inWishList;
		if (!inWishList) {
			wishes().edit().remove(String.valueOf(info.packageName)).apply();
		}
	}

	/** Puts the theme on the wish list. */
	public void addToWishList() {
		wishes().edit().putBoolean(String.valueOf(info.packageName), true).apply();
	}

	/** Stops listening to the download service. */
	public void release() {
		if (connection != null) {
			if (service != null) {
				service.setStatusListener(null);
			}
			activity.unbindService(connection);
			connection = null;
		}
	}
}
