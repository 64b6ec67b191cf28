package com.pritatec.launcher.iphone.model;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.pritatec.launcher.LauncherApplication;

/**
 * Stores the home screen's items in SQLite: the favorites table, one row per app, shortcut,
 * folder and widget with its container, screen and cell. Hands itself to LauncherApplication on
 * creation; a change through a URI with notify=true tells the observers.
 */
public class LauncherProvider extends ContentProvider {
    private DatabaseHelper openHelper;

    @Override
    public boolean onCreate() {
        openHelper = new DatabaseHelper(getContext());
        ((LauncherApplication) getContext().getApplicationContext()).setProvider(this);
        return true;
    }

    @Override
    public String getType(Uri uri) {
        SqlArguments args = new SqlArguments(uri, null, null);
        if (TextUtils.isEmpty(args.where)) {
            return "vnd.android.cursor.dir/" + args.table;
        }
        return "vnd.android.cursor.item/" + args.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        Cursor result = openHelper.getWritableDatabase().query(args.table, projection, args.where,
                args.args, null, null, sortOrder);
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SqlArguments args = new SqlArguments(uri, null, null);
        long rowId = openHelper.getWritableDatabase().insert(args.table, null, values);
        if (rowId <= 0) {
            return null;
        }
        uri = ContentUris.withAppendedId(uri, rowId);
        sendNotify(uri);
        return uri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SqlArguments args = new SqlArguments(uri, null, null);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                if (db.insert(args.table, null, row) < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        sendNotify(uri);
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        int count = openHelper.getWritableDatabase().update(args.table, values, args.where, args.args);
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        int count = openHelper.getWritableDatabase().delete(args.table, args.where, args.args);
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    /** Tells the observers, unless the URI says notify=false. */
    private void sendNotify(Uri uri) {
        String notify = uri.getQueryParameter(FavoritesContract.PARAMETER_NOTIFY);
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /** An id no stored item has. */
    public long generateNewId() {
        return openHelper.generateNewId();
    }

    /**
     * Moves the workspace items on the given screen and after it by delta screens.
     */
    public void shiftScreens(int screen, int delta) {
        openHelper.getWritableDatabase().execSQL("UPDATE favorites SET screen = screen + ? WHERE container = -100 AND screen >= ?",
                new Object[] { delta, screen });
    }

    /**
     * Deletes the workspace items on the given screen, and the items inside its folders.
     */
    public void deleteScreen(int screen) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        String[] args = new String[] { String.valueOf(screen) };
        db.delete("favorites", "container IN (SELECT _id FROM favorites WHERE container = -100 AND screen = ?)", args);
        db.delete("favorites", "container = -100 AND screen = ?", args);
    }
}
