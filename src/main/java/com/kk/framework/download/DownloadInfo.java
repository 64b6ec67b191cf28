package com.kk.framework.download;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

/**
 * One download task as a row of the download provider: id, type, source URL, target file, the
 * package it delivers (kept in ext0) and its state.
 */
public class DownloadInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public long _id;
	public int type;
	public String url;
	public String file_path;
	public String package_name;
	public final DownloadState state = new DownloadState();

	/** Reads the row the cursor stands on. */
	public void load(Cursor cursor) {
		_id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
		url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
		file_path = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
		package_name = cursor.getString(cursor.getColumnIndexOrThrow("ext0"));
		state.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
		state.current_bytes = cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes"));
		state.total_bytes = cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes"));
		state.progress = state.total_bytes > 0 ? state.current_bytes * 100f / state.total_bytes : 0f;
	}

	/** The values of a new row for this task. */
	public ContentValues toValues() {
		ContentValues values = new ContentValues();
		values.put("type", Integer.valueOf(type));
		values.put("url", url);
		values.put("file_path", file_path);
		values.put("ext0", package_name);
		// A task with no status yet takes the table's default, pending.
		if (state.status != 0) {
			values.put("status", Integer.valueOf(state.status));
		}
		values.put("current_bytes", Long.valueOf(state.current_bytes));
		values.put("total_bytes", Long.valueOf(state.total_bytes));
		return values;
	}
}
