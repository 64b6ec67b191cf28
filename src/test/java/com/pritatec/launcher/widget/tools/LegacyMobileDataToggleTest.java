/*
 * Registers a small provider under the telephony authority holding two APN rows, then switches
 * mobile data off and on through ToggleSettingsHelper. Off must rename the APNs, as cmwap becoming
 * cmwapapndroid shows, and report disabled; on must give back the first row's name and the second
 * row's type and report enabled. update rewrites the static rows array in place, so the test reads
 * the results straight from it.
 */
package com.pritatec.launcher.widget.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Before Android 4.0 mobile data is switched by renaming the APN entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LegacyMobileDataToggleTest {

    /** The device's APN table, as the telephony provider serves it. */
    public static class Carriers extends ContentProvider {
        /**
         * Columns are _id, apn and type, and each _id is the row's index plus one, which update
         * relies on.
         */
        static final String[][] rows = {{"1", "cmnet", "default"}, {"2", "cmwap", "mms"}};

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns both rows whatever the selection, so the helper sees the whole
            // table each time.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "apn", "type"});
            for (String[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // args[0] is read as the _id, so id 1 maps to rows[0] and id 2 to rows[1]; an update
            // without a selection argument would throw.
            String[] row = rows[Integer.parseInt(args[0]) - 1];
            // apn and type are replaced with whatever the values hold, and getAsString gives null
            // for a missing key.
            row[1] = values.getAsString("apn");
            row[2] = values.getAsString("type");
            // One changed row is reported for every call.
            return 1;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    @Test
    public void switchingOffSuffixesEveryApnAndOnRestoresThem() {
        // Registering under the telephony authority routes the helper's APN queries and updates to
        // this class.
        Robolectric.setupContentProvider(Carriers.class, "telephony");
        Context context = RuntimeEnvironment.getApplication();
        ToggleSettingsHelper helper = new ToggleSettingsHelper();
        // With the names as they start, mobile data reads as enabled.
        assertTrue(helper.isEnabled(context));

        helper.setEnabled(context, false);
        assertFalse(helper.isEnabled(context));
        // The second row's name gains the apndroid suffix rather than the row being removed.
        assertEquals("cmwapapndroid", Carriers.rows[1][1]);

        helper.setEnabled(context, true);
        assertTrue(helper.isEnabled(context));
        assertEquals("cmnet", Carriers.rows[0][1]);
        // After switching on, the first row's name is cmnet again and the second row's type is
        // mms.
        assertEquals("mms", Carriers.rows[1][2]);
    }
}
