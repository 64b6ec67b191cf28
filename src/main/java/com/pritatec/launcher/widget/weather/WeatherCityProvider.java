/*
 * Exposes the city table of weather_city.db through a content provider under a single authority.
 * The UriMatcher maps the bare table path to code 1 and a path ending in a numeric id to code 2.
 * query accepts both codes, while insert, delete and update accept only code 1 and reject other
 * URIs with IllegalArgumentException. Writes notify content observers, and returned cursors watch
 * the queried URI.
 */
package com.pritatec.launcher.widget.weather;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class WeatherCityProvider extends BaseContentProvider {

	/**
	 * Code 1 stands for the whole table and code 2 for one numeric id, for example city/5.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI("com.pritatec.launcher.weather_city", "city", 1);
		uriMatcher.addURI("com.pritatec.launcher.weather_city", "city" + "/#", 2);
	}

	@Override
	protected int getDatabaseVersion() {
		return 1;
	}

	@Override
	protected String getDatabaseName() {
		return "weather_city.db";
	}

	@Override
	protected void createTables(SQLiteDatabase db) {
	}

	@Override
	protected void upgradeTables(SQLiteDatabase db, int version, int next) {
	}

	@Override
	public String getType(Uri uri) {
		String type;
		int match = uriMatcher.match(uri);
		switch (match) {
		case 1:
			type = "vnd.android.cursor.dir/weather_citydb.ctiy";
			break;
		case 2:
			type = "vnd.android.cursor.item/weather_citydb.city";
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri);
		}
		return type;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		int matched = uriMatcher.match(uri);
		switch (matched) {
		case 1:
		case 2:
			// Both codes run the same table query, so the caller's selection and arguments alone
			// pick the rows.
			String table = "city";
			try {
				cursor = openReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
				// Registering the URI means the cursor is told of later notifyChange calls on it.
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
			} catch (Exception e) {
				// Any failure, including a database that could not be opened, is printed and the
				// method returns null.
				e.printStackTrace();
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri + " matcher" + matched);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int matched = uriMatcher.match(uri);
		// The values are copied, and a null map becomes an empty one, so the insert works on its
		// own ContentValues.
		ContentValues initialValues = values != null ? new ContentValues(values) : new ContentValues();
		SQLiteDatabase db = openWritableDatabase();
		switch (matched) {
		case 1:
			long rowId = db.insert("city", null, initialValues);
			// SQLiteDatabase.insert returns -1 on failure. That case leaves the switch and ends in
			// the exception below, as does an id URI.
			if (rowId > 0) {
				Uri rowUri = ContentUris.withAppendedId(CityContract.CONTENT_URI, rowId);
				getContext().getContentResolver().notifyChange(rowUri, null);
				// Observers of the new row's URI are notified, and the new row's URI is returned.
				return rowUri;
			}
			break;
		}
		throw new IllegalArgumentException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int res = -1;
		String table = null;
		int matched = uriMatcher.match(uri);
		SQLiteDatabase db = openWritableDatabase();

		switch (matched) {
		case 1:
			table = "city";
			res = db.delete(table, selection, selectionArgs);
			// Observers of the table URI are told even when no row matched.
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri + " Matcher : " + matched);
		}
		return res;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String table = null;
		SQLiteDatabase db = openWritableDatabase();
		ContentValues initialValues = values == null ? new ContentValues() : new ContentValues(values);
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			table = "city";
			count = db.update(table, initialValues, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri);
		}
		return count;
	}
}
