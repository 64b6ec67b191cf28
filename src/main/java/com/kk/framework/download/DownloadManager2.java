package com.kk.framework.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.pritatec.launcher.LauncherApplication;

/**
 * Starts, restarts, cancels, deletes and finds download tasks through the download provider; the
 * download service does the transfers.
 */
public final class DownloadManager2 {
	private DownloadManager2() {
	}

	private static ContentResolver resolver() {
		return LauncherApplication.getInstance().getContentResolver();
	}

	/** The newest task kept for a package, or null. */
	public static DownloadInfo findByPackage(String packageName) {
		Cursor cursor = resolver().query(DownloadUris.DOWNLOAD_URI, null, "ext0=? AND column_deleted=?",
				new String[] { packageName, "0" }, "_id DESC");
		DownloadInfo info = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				info = new DownloadInfo();
				info.load(cursor);
			}
			cursor.close();
		}
		return info;
	}

	/** Adds a new task for the info and records its row id in info._id. */
	public static void startDownload(DownloadInfo info) {
		Uri row = resolver().insert(DownloadUris.DOWNLOAD_URI, info.toValues());
		if (row != null) {
			info._id = ContentUris.parseId(row);
		}
	}

	/** Sets a kept task pending again, so the service resumes it. */
	public static void restartDownload(long id) {
		ContentValues values = new ContentValues();
		values.put("status", Integer.valueOf(190));
		values.put("column_deleted", Integer.valueOf(0));
		values.put("isUpdateState", Boolean.TRUE);
		resolver().update(ContentUris.withAppendedId(DownloadUris.DOWNLOAD_URI, id), values, null, null);
	}

	/** Cancels a task; the service stops its transfer. */
	public static void cancelDownload(long id) {
		ContentValues values = new ContentValues();
		values.put("status", Integer.valueOf(490));
		values.put("isUpdateState", Boolean.TRUE);
		resolver().update(ContentUris.withAppendedId(DownloadUris.DOWNLOAD_URI, id), values, null, null);
	}

	/** Marks a package's tasks deleted; the service removes them with their files. */
	public static void deleteDownload(String packageName) {
		ContentValues values = new ContentValues();
		values.put("column_deleted", Integer.valueOf(1));
		resolver().update(DownloadUris.DOWNLOAD_URI, values, "ext0=?", new String[] { packageName });
	}
}
