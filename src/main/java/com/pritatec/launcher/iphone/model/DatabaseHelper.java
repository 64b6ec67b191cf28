package com.pritatec.launcher.iphone.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.model.LauncherModel;

/**
 * Creates the favorites table; a database made anew is marked, so the model places the
 * installed apps on it.
 */
class DatabaseHelper extends SQLiteOpenHelper {
    final Context context;
    long maxId = -1;

    DatabaseHelper(Context context) {
        super(context, "launcher.db", null, 1);
        this.context = context;
        maxId = initializeMaxId(getWritableDatabase());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorites (" +
                "_id INTEGER PRIMARY KEY," +
                "title TEXT," +
                "intent TEXT," +
                "container INTEGER," +
                "screen INTEGER," +
                "cellX INTEGER," +
                "cellY INTEGER," +
                "spanX INTEGER," +
                "spanY INTEGER," +
                "itemType INTEGER," +
                "appWidgetId INTEGER NOT NULL DEFAULT -1," +
                "appWidgetProvider TEXT," +
                "icon BLOB" +
                ");");
        context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE).edit()
                .putBoolean(LauncherModel.EMPTY_DATABASE_CREATED, true).commit();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    synchronized long generateNewId() {
        maxId += 1;
        return maxId;
    }

    private long initializeMaxId(SQLiteDatabase db) {
        Cursor c = db.rawQuery("SELECT MAX(_id) FROM favorites", null);
        long id = -1;
        try {
            if (c.moveToNext()) {
                id = c.getLong(0);
            }
        } finally {
            c.close();
        }
        return Math.max(id, 0);
    }
}
