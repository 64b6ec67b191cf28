/*
 * Exposes one private shared-preferences file as a content provider. insert writes values as
 * strings, delete removes the keys named in selectionArgs, query returns the stored entries as a
 * ConfigCursor, and update does nothing. Each write that changes something notifies observers on
 * the base uri with an id appended, which tells them what kind of change it was. When the stored
 * NeedUpdate flag is missing or true at creation, the provider starts a CacheUpdateTask and then
 * clears the flag.
 */
package com.pritatec.launcher.lockscreen_carousel.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LockscreenNCarouselProvider extends ContentProvider {

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Code 0 matches the collection and code 1 an item with a numeric id. Only getType
        // consults the matcher; the other methods accept any uri.
        uriMatcher.addURI("com.pritatec.launcher.ls_car", "single", 0);
        uriMatcher.addURI("com.pritatec.launcher.ls_car", "single/#", 1);
    }

    Uri baseUri;
    private SharedPreferences prefs;

    private void runUpdate() {
        new CacheUpdateTask(this).start();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int returnValue = 0;

        // selectionArgs holds the keys to remove
        if(selectionArgs != null && selectionArgs.length > 0) {
            SharedPreferences.Editor editor = prefs.edit();
            for(String key : selectionArgs) {
                editor.remove(key);
            }
            editor.commit();

            ContentResolver resolver = getContext().getContentResolver();
            // The appended id is -1, the same id an insert without OperateType produces.
            Uri notifyUri = ContentUris.withAppendedId(baseUri, -1);
            resolver.notifyChange(notifyUri, null);
            // Returns the number of keys asked for, whether or not each one was stored.
            returnValue = selectionArgs.length;

        }

        return returnValue;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        String cursorType;

        switch (uriMatcher.match(uri)) {
            case 0:
                cursorType = "vnd.android.cursor.dir/download";
                break;

            case 1:
                cursorType = "vnd.android.cursor.item/download";
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return cursorType;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // The operate type is not stored; it is passed on as the id of the change notification
        int operateType;
        // For example, OperateType 3 makes the notification uri ".../single/3". The key is removed
        // before the loop below, so it is never saved as a preference.
        Integer type = values.getAsInteger("OperateType");
        if(type == null) {
            operateType = -1;
        } else {
            values.remove("OperateType");
            operateType = type.intValue();
        }

        Set<String> keys = values.keySet();
        int size = keys.size();
        // If OperateType was the only value, size is 0, so nothing is written and no one is
        // notified.
        if(size > 0) {
            SharedPreferences.Editor editor = prefs.edit();
            for(String key : keys) {
                // getAsString turns every value into a string, so all entries are stored as
                // strings.
                editor.putString(key, values.getAsString(key));
            }
            editor.commit();

            ContentResolver resolver = getContext().getContentResolver();
            Uri notifyUri = ContentUris.withAppendedId(baseUri, operateType);
            resolver.notifyChange(notifyUri, null);

        }

        // Always returns the base uri, not an item uri, even when nothing was written.
        return baseUri;
    }

    @Override
    public boolean onCreate() {
        prefs = getContext().getSharedPreferences("com.pritatec.launcher.ls_car_pref", Context.MODE_PRIVATE);
        baseUri = Uri.parse("content://com.pritatec.launcher.ls_car/single");

        // The flag defaults to true, so the update runs on the first creation; it is committed as
        // false right after the task starts.
        if(prefs.getBoolean("NeedUpdate", true)) {
            runUpdate();
            prefs.edit().putBoolean("NeedUpdate", false).commit();
        }

        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        ConfigCursor cursor;

        Map<String, ?> entries = prefs.getAll();
        // An empty preferences file yields a null cursor rather than an empty one.
        if(entries.isEmpty()) {
            cursor = null;
        } else {
            // Projected keys that are absent from the preferences map to null values.
            if(projection != null && projection.length > 0) {
                HashMap<String, Object> newEntries = new HashMap<>();
                for(String key : projection) {
                    newEntries.put(key, entries.get(key));
                }
                entries = newEntries;
            }
            cursor = new ConfigCursor(projection, entries);
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are ignored and report 0 rows.
        return 0;
    }

}
