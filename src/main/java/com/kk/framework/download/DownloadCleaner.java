/*
 * Deletes from disk the file of every download row flagged column_deleted=1, then deletes those
 * rows through the download provider.
 */
package com.kk.framework.download;

import android.content.Context;
import android.database.Cursor;

import java.io.File;

/**
 * Removes the rows marked deleted, together with their files.
 */
final class DownloadCleaner {
	private DownloadCleaner() {
	}

	static void clean(Context context) {
		Cursor cursor = context.getContentResolver().query(DownloadUris.DOWNLOAD_URI,
				new String[] { "file_path" }, "column_deleted=?", new String[] { "1" }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null) {
					new File(path).delete();
				}
			}
			cursor.close();
		}
		// The rows are removed only after the loop, because the query above needs them to read
		// each file path.
		context.getContentResolver().delete(DownloadUris.DOWNLOAD_URI, "column_deleted=?", new String[] { "1" });
	}
}
