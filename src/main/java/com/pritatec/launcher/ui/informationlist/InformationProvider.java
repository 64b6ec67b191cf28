/*
 * Content provider over one SQLite database holding two tables, history and favorite, with
 * identical columns. The URI path picks the table: history matches code 1 and favorite code 2,
 * under one authority. query, insert, delete and update each map the code to a table and throw
 * IllegalArgumentException for anything else. Each method then runs the matching SQLiteDatabase
 * call. Writes notify the content resolver, and query cursors watch their URI, so open lists can
 * refresh after changes.
 */
package com.pritatec.launcher.ui.informationlist;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.pritatec.launcher.widget.weather.BaseContentProvider;

public class InformationProvider extends BaseContentProvider {
	/**
	 * -1 is the code match returns for unregistered URIs, which falls to the default branch of
	 * every switch.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(-1);

	@Override
	protected String getDatabaseName() {
		return "information_.db";
	}

	@Override
	protected int getDatabaseVersion() {
		return 1;
	}

	@Override
	protected void createTables(SQLiteDatabase db) {
		// Both tables have the same columns, so one ContentValues layout works for either table.
		db.execSQL("CREATE TABLE IF NOT EXISTS history (_id INTEGER PRIMARY KEY AUTOINCREMENT,info_id LONG,title TEXT,content TEXT,content_url TEXT,img_url TEXT,create_time TEXT,ext_1 TEXT,ext_2 TEXT,ext_3 TEXT,ext_4 TEXT,ext_5 TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT,info_id LONG,title TEXT,content TEXT,content_url TEXT,img_url TEXT,create_time TEXT,ext_1 TEXT,ext_2 TEXT,ext_3 TEXT,ext_4 TEXT,ext_5 TEXT);");
	}

	/**
	 * Does nothing, so existing tables are left unchanged on any version change.
	 */
	@Override
	protected void upgradeTables(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}

	/**
	 * Returns an empty string for every URI rather than a MIME type.
	 */
	public String getType(Uri uri) {
		return "";
	}

	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String tableName;
		int match = uriMatcher.match(uri);
		switch (match) {
		case 1:
			tableName = "history";
			break;
		case 2:
			tableName = "favorite";
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri
					+ " matcher" + match);
		}
		SQLiteDatabase db = openReadableDatabase();
		Cursor c = db.query(tableName, projection, selection, selectionArgs,
				null, null, sortOrder);

		// Registers the cursor on the request URI, so the notifyChange calls in the write methods
		// can prompt it to reload.
		c.setNotificationUri(this.getContext().getContentResolver(), uri);
		return c;
	}

	public Uri insert(Uri uri, ContentValues values) {
		int match = uriMatcher.match(uri);
		if (values == null)
			values = new ContentValues();
		String tableName;
		// The database is opened before the URI is checked, so an unknown URI still opens it
		// before throwing.
		SQLiteDatabase db = this.openWritableDatabase();
		long rowId;
		switch (match) {
		case 1:
			tableName = "history";
			break;
		case 2:
			tableName = "favorite";
			break;
		default:
			throw new IllegalArgumentException("Failed to insert row into "
					+ uri);
		}

		rowId = db.insert(tableName, null, values);
		// SQLiteDatabase.insert returns -1 on failure, which becomes an exception here. On
		// success, rowId 7 yields .../history/7, and that row URI is the one notified.
		if (rowId <= 0L) {
			throw new IllegalArgumentException("Failed to insert row into "
					+ uri);
		} else {
			Uri rowUri = ContentUris.withAppendedId(uri, rowId);
			this.getContext().getContentResolver()
					.notifyChange(rowUri, (ContentObserver) null);
			return rowUri;
		}
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = uriMatcher.match(uri);
		SQLiteDatabase db = this.openWritableDatabase();
		int count;
		switch (match) {
		case 1:
			// A null selection deletes every row of the table.
			count = db.delete("history", selection, selectionArgs);
			break;
		case 2:
			count = db.delete("favorite", selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri
					+ " Matcher : " + match);
		}

		// Notifies the table URI even when no row was deleted.
		this.getContext().getContentResolver()
				.notifyChange(uri, (ContentObserver) null);
		return count;
	}

	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = this.openWritableDatabase();
		int count;
		if (values == null)
			values = new ContentValues();
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.update("history", values, selection, selectionArgs);
			break;
		case 2:
			count = db.update("favorite", values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri);
		}

		this.getContext().getContentResolver()
				.notifyChange(uri, (ContentObserver) null);
		return count;
	}

	static {
		// Runs when the class loads, so the matcher is filled before any provider method uses it.
		uriMatcher.addURI("com.pritatec.launcher.information_", "history", 1);
		uriMatcher.addURI("com.pritatec.launcher.information_", "favorite", 2);
	}
}
