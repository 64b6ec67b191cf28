/*
 * Gives content providers SQLite storage through a template. A subclass supplies the database
 * name, the version, and the steps that create and upgrade tables. The inner helper calls those
 * steps back when the database is first created or is found at a lower version. The helper is
 * built in onCreate, so the open methods work only after that.
 */
package com.pritatec.launcher.widget.weather;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

abstract public class BaseContentProvider extends ContentProvider {

	private DatabaseHelper databaseHelper;

	protected abstract int getDatabaseVersion();

	protected abstract String getDatabaseName();

	protected abstract void createTables(SQLiteDatabase db);

	protected abstract void upgradeTables(SQLiteDatabase db, int version, int next);

	@Override
	public boolean onCreate() {
		databaseHelper = new DatabaseHelper(getContext());
		return databaseHelper != null;
	}

	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context){
			super(context, BaseContentProvider.this.getDatabaseName(), null, getDatabaseVersion());
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int prevVersion, int newVersion) {
			upgradeTables(db, prevVersion, newVersion);
		}

		/**
		 * The empty override lets a database at a higher version than requested open without
		 * error, since SQLiteOpenHelper's default downgrade throws.
		 */
		@Override
		@SuppressLint("Override")
		public void onDowngrade(SQLiteDatabase db, int prevVersion, int newVersion){

		}
	}

	/**
	 * If opening throws, the exception is swallowed and callers get null instead.
	 */
	protected SQLiteDatabase openReadableDatabase() {
		SQLiteDatabase db = null;
		try {
			db = databaseHelper.getReadableDatabase();
		} catch (Exception e) {
		}
		return db;
	}

	protected SQLiteDatabase openWritableDatabase() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		return db;
	}
}
