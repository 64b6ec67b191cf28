package com.pritatec.launcher.theme.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.pritatec.launcher.service.FontDownLoadService;
import com.pritatec.launcher.service.aidl.IDownloadService;
import com.pritatec.launcher.theme.FontManager;
import com.pritatec.launcher.theme.view.DownloadState;

/**
 * The state of the font a detail screen shows (the intent's "typeface_info"): to download,
 * downloading, installed or in use, with the progress the font download service reports while it is
 * bound.
 */
public class FontDetailsModel {

	final FontModelListener listener;
	final Activity activity;
	public TypeFaceInfo info;
	DownloadState state = DownloadState.P_DownLoad;
	IDownloadService service;
	private ServiceConnection connection;

	public FontDetailsModel(FontModelListener listener) {
		this.listener = listener;
		this.activity = (Activity) listener;
	}

	public void load() {
		info = activity.getIntent().getParcelableExtra("typeface_info");
		if (info == null) {
			info = new TypeFaceInfo();
			info.id = "-1";
		}
		if (info.id.equals(FontManager.getInstance().getCurrentFont())) {
			state = DownloadState.P_Used;
		} else if (info.id.equals("-1") || FontManager.getInstance().getFontFile(info.id).exists()) {
			state = DownloadState.P_Finish;
		}
		connection = new FontServiceConnection(this);
		activity.bindService(new Intent(activity, FontDownLoadService.class), connection, Context.BIND_AUTO_CREATE);
	}

	public DownloadState getDownloadState() {
		return state;
	}

	void setState(DownloadState state) {
		if (this.state != state) {
			this.state = state;
			listener.onDownloadStateChanged(state);
		}
	}

	/** Starts the font download service on the font; the state turns to loading. */
	public void startDownload() {
		Intent intent = new Intent(activity, FontDownLoadService.class);
		intent.putExtra("TYPEFACEINFO_ID", info.id);
		intent.putExtra("TYPEFACEINFO", info);
		activity.startService(intent);
		setState(DownloadState.P_Loading);
	}

	/** Stops following the running download; the font is to download again. */
	public void cancelDownload() {
		activity.stopService(new Intent(activity, FontDownLoadService.class));
		setState(DownloadState.P_DownLoad);
	}

	/** Makes the font the launcher's font; it is in use then. */
	public void applyFont() {
		FontManager.getInstance().applyFont(info.id);
		setState(DownloadState.P_Used);
	}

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
