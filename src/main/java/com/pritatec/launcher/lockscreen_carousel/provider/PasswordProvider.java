/*
 * Keeps the carousel lock code or pattern in the carousel settings provider at one URI.
 * savePassword inserts it under the "Password" key, getPassword reads it back through a one-column
 * query, and checkPassword compares an entry with that stored value. All callers share a single
 * lazily created instance.
 */
package com.pritatec.launcher.lockscreen_carousel.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.pritatec.launcher.LauncherApplication;

/**
 * Reads and writes the carousel lock screen's password through the carousel settings provider.
 */
public class PasswordProvider {

    static final String KEY_PASSWORD = "Password";
    private static final Uri URI = Uri.parse("content://com.pritatec.launcher.ls_car/single");
    private static PasswordProvider instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PasswordProvider getInstance() {
        if (instance == null) {
            instance = new PasswordProvider();
        }
        return instance;
    }

    public boolean checkPassword(String password) {
        // A null entry never matches, even when nothing is stored.
        return password != null && password.equals(getPassword());
    }

    public void savePassword(String password) {
        ContentValues values = new ContentValues();
        values.put(KEY_PASSWORD, password);
        resolver().insert(URI, values);
    }

    public String getPassword() {
        Cursor cursor = resolver().query(URI, new String[] {KEY_PASSWORD}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Null when the query returns no row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private ContentResolver resolver() {
        return LauncherApplication.getContext().getContentResolver();
    }
}
