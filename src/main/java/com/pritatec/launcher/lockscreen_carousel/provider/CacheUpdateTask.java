/*
 * Asks the provider for the seven keys in DEFAULTS and collects every key whose column is null
 * into one ContentValues. When the cursor is null or empty, that is every key. The collected
 * values are then inserted in a single call. PhotoPaths has no default, so it is never filled
 * here.
 */
package com.pritatec.launcher.lockscreen_carousel.provider;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Fills the carousel settings store with the default value of every setting that it does not
 * hold yet. The provider runs it on its first start.
 */
class CacheUpdateTask extends Thread {

    /**
     * The row order sets the query's column order, so key i is read from column i.
     */
    static final String[][] DEFAULTS = {
            {"CarouselEnabled", "false"},
            {"Random", "false"},
            {"Loop", "true"},
            {"Transition", "true"},
            {"Order", "0"},
            {"Frequency", "0"},
            {"Wallpaper", "0"},
    };

    private final LockscreenNCarouselProvider provider;

    CacheUpdateTask(LockscreenNCarouselProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        String[] keys = new String[DEFAULTS.length];
        for (int i = 0; i < DEFAULTS.length; i++) {
            keys[i] = DEFAULTS[i][0];
        }
        Cursor cursor = provider.query(provider.baseUri, keys, null, null, null);
        ContentValues values = new ContentValues();
        for (int i = 0; i < DEFAULTS.length; i++) {
            boolean stored = false;
            if (cursor != null && cursor.moveToFirst()) {
                // Only a null column counts as missing; an empty string counts as stored.
                stored = cursor.getString(i) != null;
            }
            if (!stored) {
                values.put(DEFAULTS[i][0], DEFAULTS[i][1]);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // When every key is already stored, nothing is inserted.
        if (values.size() > 0) {
            provider.insert(provider.baseUri, values);
        }
    }
}
