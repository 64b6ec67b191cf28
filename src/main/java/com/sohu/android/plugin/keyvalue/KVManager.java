/*
 * Keeps one string value per key in two local stores, FileKeyValueStore and PreferenceStore, and
 * mirrors it to a KeyValueSyncWriter. Reads try the file store, then preferences, then the writer,
 * and copy the value they find into each store that lacks it or holds a different one. Writes go
 * to both local stores and then to the writer.
 */
package com.sohu.android.plugin.keyvalue;

import android.content.Context;
import android.text.TextUtils;

public class KVManager {
    private static String loadRemoteValue(Context context, String key) {
        KeyValueSyncWriter writer = new KeyValueSyncWriter();
        // An empty result is turned into null below, so callers get null rather than an empty
        // string.
        String value = writer.getValue(key);

        if (!TextUtils.isEmpty(value)) {
            // A value found here is cached in both local stores, so the next read stops at the
            // file store.
            FileKeyValueStore.putValue(context, key, value);
            PreferenceStore.getInstance(context).edit().putValue(key, value).commit();
        } else {
            value = null;
        }
        return value;
    }

    private static void syncValue(Context context, KeyValueSyncWriter writer, String key) {
        // The value is read back from preferences, so callers commit there before calling. save
        // follows put so that the writer keeps the value.
        String value = PreferenceStore.getInstance(context).getValue(key);

        writer.putValue(key, value);
        writer.save();
    }

    public static String getValueFromThisApp(Context context, String key) {
        String value = FileKeyValueStore.getValue(context, key);
        if (!TextUtils.isEmpty(value)) {
            // When the two local stores disagree, the file store wins and preferences are
            // overwritten before syncing.
            if (!value.equals(PreferenceStore.getInstance(context).getValue(key))) {
                PreferenceStore.getInstance(context).edit().putValue(key, value).commit();
                KeyValueSyncWriter writer = new KeyValueSyncWriter();
                syncValue(context, writer, key);
            }
        } else {
            value = PreferenceStore.getInstance(context).getValue(key);
            if (!TextUtils.isEmpty(value)) {
                FileKeyValueStore.putValue(context, key, value);
                KeyValueSyncWriter writer = new KeyValueSyncWriter();
                syncValue(context, writer, key);
            } else {
                value = loadRemoteValue(context, key);
            }

        }

        return value;
    }

    public static void setValueForThisApp(Context context, String key, String value) {

        // A null or empty key is ignored. The value is passed on as given, even when it is empty.
        if (!TextUtils.isEmpty(key)) {
            FileKeyValueStore.putValue(context, key, value);
            PreferenceStore.getInstance(context).edit().putValue(key, value).commit();
            KeyValueSyncWriter writer = new KeyValueSyncWriter();
            syncValue(context, writer, key);
        }
    }
}
