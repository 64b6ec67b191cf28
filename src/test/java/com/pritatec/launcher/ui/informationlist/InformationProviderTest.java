/*
 * Inserts rows through the content resolver into the favourites and history URIs and counts them,
 * then deletes from history alone. The same URL placed in both is stored once in each, and
 * removing it from history leaves the favourite. A plain Application runs the test, so the
 * launcher's own start-up stays out of it.
 */
package com.pritatec.launcher.ui.informationlist;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Read history and favourites are kept apart in the information provider and can be removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InformationProviderTest {

    /**
     * Builds one row with title, content_url and create_time; only the URL differs between calls.
     */
    private static ContentValues article(String url) {
        ContentValues values = new ContentValues();
        values.put("title", "Title");
        values.put("content_url", url);
        values.put("create_time", System.currentTimeMillis());
        return values;
    }

    /**
     * Counts every row at the URI by querying with no projection, selection or order, closing the
     * cursor before returning.
     */
    private static int count(ContentResolver resolver, android.net.Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void favouritesAndHistoryAreSeparateTables() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.insert(InformationContract.favoriteUri, article("http://a"));
        resolver.insert(InformationContract.historyUri, article("http://a"));
        resolver.insert(InformationContract.historyUri, article("http://b"));
        assertEquals(1, count(resolver, InformationContract.favoriteUri));
        assertEquals(2, count(resolver, InformationContract.historyUri));

        assertEquals(1, resolver.delete(InformationContract.historyUri, "content_url=?", new String[] {"http://a"}));
        assertEquals(1, count(resolver, InformationContract.favoriteUri));
        assertEquals(1, count(resolver, InformationContract.historyUri));
    }
}
