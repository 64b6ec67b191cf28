/*
 * Exposes a single SharedPreferences file to other components as a content provider with string
 * values. onCreate opens the file, insert writes each ContentValues entry as a string, delete
 * clears or removes keys, and query wraps the stored map in a ConfigCursor. An optional numeric
 * tag is appended to the URI that insert and delete report to observers. update changes nothing.
 */
package com.pritatec.launcher.privoder;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.pritatec.launcher.lockscreen_carousel.provider.ConfigCursor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UserProvider extends ContentProvider {

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SharedPreferences preferences;

    static {
        // Only code 2 is registered here, so getType resolves just the "user" path and throws for
        // any other URI.
        uriMatcher.addURI("com.blitz.ktv.pref_user", "user", 2);
    }

    public UserProvider() {
    }

    @Override
    public int delete(Uri uri, String tag, String[] selections) {
        // A non-numeric tag throws NumberFormatException from parseLong. A null tag becomes -1, so
        // the notified URI ends in /-1.
        long tagId = tag != null ? Long.parseLong(tag) : -1;
        Uri resultUri = ContentUris.withAppendedId(uri, tagId);
        if (selections == null) {
            // A null selection array wipes every stored key but returns 0 and sends no change
            // notification.
            preferences.edit().clear().commit();
        } else if (selections.length > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            for (String selection : selections) {
                editor.remove(selection);
            }
            editor.commit();
            getContext().getContentResolver().notifyChange(resultUri, null);
            // Returns the number of key names passed in, not how many existed. For example,
            // ["a","b"] returns 2 even if only "a" was stored. An empty array falls through and
            // returns 0.
            return selections.length;
        }
        return 0;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)){
            case 1:
            case 2:
                return "vnd.android.cursor.item/pref";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Long tagId = values.getAsLong("tag");
        if (tagId == null) {
            tagId = (long) -1;
        } else {
            // The tag is taken out before the loop so it is used only for the result URI and is
            // never stored as a preference.
            values.remove("tag");
        }
        Uri resultUri = ContentUris.withAppendedId(uri, tagId);
        Set<String> keys = values.keySet();
        if (keys.size() > 0) {
            SharedPreferences.Editor editor = preferences.edit();
            for (String key : keys) {
                // Every value is stored through getAsString, so numbers and booleans are read back
                // as strings.
                editor.putString(key, values.getAsString(key));
            }
            editor.commit();
            // Observers are told only when at least one key was written. The tagged URI is
            // returned either way.
            getContext().getContentResolver().notifyChange(resultUri, null);
        }
        return resultUri;
    }

    @Override
    public boolean onCreate() {
        preferences = getContext().getSharedPreferences("com.pritatec.launcher.userconfig", Context.MODE_PRIVATE);
        return true;  // Return true if the provider was successfully loaded, false otherwise
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Map<String, ?> all = preferences.getAll();
        Map<String, ?> source;
        if (projection != null && projection.length > 0) {
            source = new HashMap<String, Object>();
            for (String key : projection) {
                ((HashMap<String, Object>) source).put(key, all.get(key));
            }
        } else {
            source = all;
        }
        return new ConfigCursor(projection, source);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
