/*
 * Stores download rows and a cache of finished downloads in two SQLite tables, and keeps an
 * in-memory set of packed state-change keys. Callers pick the target by URI: match 1 is the whole
 * download table, 2 is one row by id, 4 is the cache table, and 3 reads the state keys. Writes
 * through insert and update also start DownloadService. Inserts and id-specific updates add keys
 * that a later query on match 3 can read and, on request, clear.
 */
package com.kk.framework.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.HashSet;

// 下载管理数据库Provider
public final class DownloadProvider extends ContentProvider {
	/**
	 * The -1 passed here is returned by match for any URI not added below, so such URIs fall into
	 * the default or throw branches.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(-1);
	private SQLiteOpenHelper dbHelper = null;
	/**
	 * Guarded by its own monitor because provider calls can arrive on several binder threads at
	 * once.
	 */
	private final HashSet<Integer> stateKeys = new HashSet<Integer>();
	private static final Uri baseUri;

	static {
		uriMatcher.addURI("com.pritatec.launcher.download", "single_cache", 4);
		uriMatcher.addURI("com.pritatec.launcher.download", "single_download", 1);
		uriMatcher.addURI("com.pritatec.launcher.download", "single_download/#", 2);
		uriMatcher.addURI("com.pritatec.launcher.download", "row_state", 3);
		baseUri = DownloadUris.DOWNLOAD_URI;
	}

	// 构建查询条件
	private DownloadSelection buildSelection(Uri uri, String where, String[] params, int uriMatch) {
		// The caller's where and params come first; for a single-row URI an id condition is
		// appended, so "single_download/7" with where "status=?" is narrowed to row 7.
		DownloadSelection selection = new DownloadSelection();
		selection.append(where, params);
		if (uriMatch == 2) {
			selection.append("_id = ?", new Long[] { Long.valueOf(ContentUris.parseId(uri)) });
		}
		return selection;
	}

	// 添加下载状态
	private void addStateKey(int taskType, int taskId, int changeType) {
		synchronized (stateKeys) {
			// Packs three values into one int: taskId in the low 16 bits, taskType in bits 16 to
			// 23, changeType from bit 24. For type 255, id 5 and change 1 this gives 0x01FF0005.
			// Only the low 16 bits of taskId are kept, and equal packed values collapse into one
			// set entry.
			stateKeys.add(taskId & 0xFFFF | taskType << 16 & 0xFF0000 | changeType << 24);
		}
	}

	// 通知数据变化
	private void notifyChange(Uri uri, int uriMatch) {
		Uri notifyUri = baseUri;
		// 65535 is a sentinel for "no id", so list and cache URIs notify the base download URI
		// rather than a per-row URI.
		long downloadId = 65535L;
		if (uriMatch == 2) {
			downloadId = ContentUris.parseId(uri);
		}
		if (downloadId != 65535L) {
			notifyUri = ContentUris.withAppendedId(baseUri, downloadId);
		}
		getContext().getContentResolver().notifyChange(notifyUri, null);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int uriMatch = uriMatcher.match(uri);
		int effectCount = 0;
		// All cache inserts run in one transaction. Any exception skips setTransactionSuccessful,
		// so endTransaction rolls back and the method reports 0.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();

			if (uriMatch == 4) {
				for (int i = 0; i < values.length; i++) {
					// A row is counted only when insert returns a row id and not -1.
					if (db.insert("Mili_Download_Cache", null, values[i]) != -1L) {
						effectCount++;
					}
				}
			} else {
				// Other URIs fall back to the framework default, which calls insert once per value
				// inside this same transaction.
				effectCount = super.bulkInsert(uri, values);
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
			effectCount = 0;
		} finally {
			db.endTransaction();
		}

		return effectCount;
	}

	@Override
	public int delete(Uri uri, String where, String[] params) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int uriMatch = uriMatcher.match(uri);
		switch (uriMatch) {
		case 1:
		case 2:
		case 4:
			DownloadSelection selection = buildSelection(uri, where, params, uriMatch);
			// Match 4 deletes from the cache table; matches 1 and 2 delete from the download
			// table.
			int deleteDownloadCount = db.delete(uriMatch == 4 ? "Mili_Download_Cache" : "Mili_Download", selection.getSelection(),
					selection.getSelectionArgs());

			notifyChange(uri, uriMatch);
			return deleteDownloadCount;
		default:
			throw new UnsupportedOperationException("Cannot delete URI: " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		int uriMatch = uriMatcher.match(uri);
		switch (uriMatch) {
		case 1:
		case 4:
			return "vnd.android.cursor.dir/download";
		case 2:
		case 3:
			return "vnd.android.cursor.item/download";
		}
		throw new IllegalArgumentException("Unknown URI: " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri insertUri = null;

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int uriMatch = uriMatcher.match(uri);

		Context context = getContext();
		// Every insert starts the download service, even when the insert later fails.
		context.startService(new Intent(context, DownloadService.class));

		long insertRowId = db.insert("Mili_Download", null, values);
		if (insertRowId != -1L) {
			Integer taskType = values.getAsInteger("type");
			// A missing "type" is recorded as 255 in the state key.
			if (taskType == null) {
				taskType = Integer.valueOf(255);
			}
			addStateKey(taskType.intValue(), (int) insertRowId, 1);

			notifyChange(uri, uriMatch);

			insertUri = ContentUris.withAppendedId(DownloadUris.DOWNLOAD_URI, insertRowId);
		}

		return insertUri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DownloadDatabaseHelper(this, getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projections, String where, String[] params, String orderBy) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		int uriMatch = uriMatcher.match(uri);
		Cursor cursor;
		if (uriMatch == 3) {
			cursor = null;
			try {
				synchronized (stateKeys) {
					cursor = new DownloadStateCursor(stateKeys);
					// The clear happens inside the lock, after the cursor is built, so no key can
					// be added between reading and clearing.
					if ((projections != null) && (projections[0].equals("isClearState"))) {
						stateKeys.clear();
					}
				}
			} catch (Exception ex) {
			}
		} else {
			DownloadSelection selection = buildSelection(uri, where, params, uriMatch);
			cursor = db.query(uriMatch == 4 ? "Mili_Download_Cache" : "Mili_Download", projections, selection.getSelection(),
					selection.getSelectionArgs(), null, null, orderBy);
			if (cursor != null) {
				// The raw cursor is wrapped in DownloadCursor, and its notification URI is set so
				// that notifyChange calls reach observers of this query.
				cursor = new DownloadCursor(this, cursor);
			}

			if (cursor != null)
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] params) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Context context = getContext();
		context.startService(new Intent(context, DownloadService.class));

		int uriMatch = uriMatcher.match(uri);
		// Change type 2 is recorded when isUpdateState is true and 0 when it is false;
		// column_deleted equal to 1 records change type 1. These keys are only recorded for
		// single-row URIs.
		Integer taskType = Integer.valueOf(255);
		if (uriMatch == 2) {
			Integer updateVal = values.getAsInteger("type");
			if (updateVal != null) {
				taskType = updateVal;
			}

			int taskId = (int) ContentUris.parseId(uri);
			if (values.containsKey("isUpdateState")) {
				if (values.getAsBoolean("isUpdateState").booleanValue())
					addStateKey(taskType.intValue(), taskId, 2);
				else {
					addStateKey(taskType.intValue(), taskId, 0);
				}

			}

			Integer deleteVal = values.getAsInteger("column_deleted");
			if ((deleteVal != null) && (deleteVal.intValue() == 1)) {
				addStateKey(taskType.intValue(), taskId, 1);
			}
		}

		// isUpdateState only drives the state keys above, so it is removed and never written to
		// the table.
		values.remove("isUpdateState");

		switch (uriMatch) {
		case 1:
		case 2:
			DownloadSelection selection = buildSelection(uri, where, params, uriMatch);
			int rowsUpdated = db.update("Mili_Download", values, selection.getSelection(),
					selection.getSelectionArgs());

			notifyChange(uri, uriMatch);
			return rowsUpdated;
		}
		throw new UnsupportedOperationException("Cannot update URI: " + uri);
	}
}
