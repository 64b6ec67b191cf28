/*
 * Creates the SQLite file kk_download.db at schema version 1 with two tables: Mili_Download holds
 * each task's URL, file, status and byte counts, and Mili_Download_Cache holds only id, type and
 * the extra columns.
 */
package com.kk.framework.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the download database: the task table Mili_Download and the table Mili_Download_Cache of
 * completed tasks.
 */
final class DownloadDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Ten free TEXT columns shared by both tables; DownloadInfo keeps the package name in ext0.
	 */
	private static final String EXT_COLUMNS = "ext0 TEXT,ext1 TEXT,ext2 TEXT,ext3 TEXT,ext4 TEXT,"
			+ "ext5 TEXT,ext6 TEXT,ext7 TEXT,ext8 TEXT,ext9 TEXT";

	DownloadDatabaseHelper(DownloadProvider provider, Context context) {
		super(context, "kk_download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A row inserted without a status gets 190, pending, so the scheduler's status IN
		// (190,192) query starts it; column_deleted defaults to 0, not deleted.
		db.execSQL("CREATE TABLE IF NOT EXISTS Mili_Download (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "type INTEGER DEFAULT 0,url TEXT,file_path TEXT,status INTEGER DEFAULT 190,"
				+ "current_bytes INTEGER DEFAULT 0,total_bytes INTEGER DEFAULT 0,"
				+ "column_deleted INTEGER DEFAULT 0," + EXT_COLUMNS + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS Mili_Download_Cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "type INTEGER DEFAULT 0," + EXT_COLUMNS + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
