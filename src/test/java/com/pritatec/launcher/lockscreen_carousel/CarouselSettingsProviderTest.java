/*
 * Checks the single-row settings URI of LockscreenNCarouselProvider. Values are stored as strings,
 * OperateType is not stored but becomes the change URI's suffix, and a delete names its keys in
 * selectionArgs. An observer collects the change URIs, and the main looper is idled to deliver
 * them.
 */
package com.pritatec.launcher.lockscreen_carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.pritatec.launcher.lockscreen_carousel.provider.LockscreenNCarouselProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The carousel lock screen keeps its settings in the ls_car provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CarouselSettingsProviderTest {

    private static final Uri URI = Uri.parse("content://com.pritatec.launcher.ls_car/single");

    /**
     * Queries one column by key and returns null if the provider gives no cursor. Otherwise it
     * returns the first row's value for that column, closing the cursor on every path.
     */
    private static String read(ContentResolver resolver, String key) {
        Cursor cursor = resolver.query(URI, new String[] {key}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(key));
        } finally {
            cursor.close();
        }
    }

    @Test
    public void storesSettingsAsStringsAndNotifiesWithOperateType() {
        // Not the first start, so no defaults are being filled in meanwhile.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.pritatec.launcher.ls_car_pref", 0)
                .edit().putBoolean("NeedUpdate", false).commit();
        Robolectric.setupContentProvider(LockscreenNCarouselProvider.class, "com.pritatec.launcher.ls_car");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final List<Uri> changes = new ArrayList<>();
        // Descendant notifications are on because changes arrive on URI plus a suffix, not on URI
        // itself.
        resolver.registerContentObserver(URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        ContentValues values = new ContentValues();
        values.put("Frequency", 5);
        values.put("OperateType", 3);
        // Frequency 5 comes back as the string "5".
        resolver.insert(URI, values);
        assertEquals("5", read(resolver, "Frequency"));
        assertNull(read(resolver, "OperateType"));

        // The keys to delete go in selectionArgs; the selection stays null.
        resolver.delete(URI, null, new String[] {"Frequency"});
        assertNull(read(resolver, "Frequency"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(2, changes.size());
        // The insert's OperateType 3 becomes the suffix "/3"; the delete gave none and is reported
        // with "/-1".
        assertEquals(Uri.parse(URI + "/3"), changes.get(0));
        assertEquals(Uri.parse(URI + "/-1"), changes.get(1));
    }
}
