package com.kk.framework.download;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Environment;

import com.pritatec.launcher.LauncherApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Watches the download tasks for a screen or service: every change of a task of the watched type
 * (or of a task this manager started) reaches its listener on the main thread. Also starts file
 * downloads by name into the download directory.
 */
public class DownloadManager {
	private final ContentResolver resolver;
	private final DownloadListener2 listener;
	private final int type;
	private final Map<Long, DownloadListener2> started = new HashMap<Long, DownloadListener2>();
	private final ContentObserver observer;

	/** Watches the tasks of one type for the listener. */
	public DownloadManager(DownloadListener2 listener, int type) {
		this.resolver = LauncherApplication.getInstance().getContentResolver();
		this.listener = listener;
		this.type = type;
		this.observer = new ManagerObserver(this);
		resolver.registerContentObserver(DownloadUris.DOWNLOAD_URI, true, observer);
	}

	/** Watches only the downloads started through download(). */
	public DownloadManager() {
		this(null, -1);
	}

	/** Whether a pending or running task writes a file of that name. */
	public boolean isDownloading(String fileName) {
		Cursor cursor = resolver.query(DownloadUris.DOWNLOAD_URI, new String[] { "_id" },
				"file_path=? AND column_deleted=? AND status IN (?,?)",
				new String[] { targetFile(fileName).getPath(), "0", "190", "192" }, null);
		boolean downloading = false;
		if (cursor != null) {
			downloading = cursor.getCount() > 0;
			cursor.close();
		}
		return downloading;
	}

	/** Starts downloading url into the download directory as fileName; the callback hears its changes. */
	public void download(String fileName, String url, String packageName, DownloadListener2 callback) {
		DownloadInfo info = new DownloadInfo();
		info.type = 1;
		info.url = url;
		info.package_name = packageName;
		info.file_path = targetFile(fileName).getPath();
		DownloadManager2.startDownload(info);
		if (info._id > 0) {
			started.put(Long.valueOf(info._id), callback);
		}
	}

	/** Stops watching. */
	public void release() {
		resolver.unregisterContentObserver(observer);
	}

	private static File targetFile(String fileName) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
	}

	/** Tells the listeners about the current state of their tasks. */
	void dispatchChanges() {
		Cursor cursor = resolver.query(DownloadUris.DOWNLOAD_URI, null, "column_deleted=?", new String[] { "0" }, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			DownloadInfo info = new DownloadInfo();
			info.load(cursor);
			DownloadListener2 callback = started.get(Long.valueOf(info._id));
			if (callback != null) {
				callback.onDownloadChanged(info);
			} else if (listener != null && info.type == type) {
				listener.onDownloadChanged(info);
			}
		}
		cursor.close();
	}
}
