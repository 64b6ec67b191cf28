package com.kk.framework.download;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * The cursor the download provider hands out over rows of Mili_Download or Mili_Download_Cache.
 */
final class DownloadCursor extends CursorWrapper {
	DownloadCursor(DownloadProvider provider, Cursor cursor) {
		super(cursor);
	}
}
