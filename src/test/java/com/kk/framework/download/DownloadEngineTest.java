/*
 * Drives the download service end to end against a local HTTP server. Each test starts a fresh
 * server and service, inserts rows through DownloadUris, then idles the main looper and polls the
 * row's status until it leaves 190 or 192. The tests check that a served file lands at file_path
 * with the served length, that the cache URI returns what bulkInsert stored, and that a missing
 * file ends with status 400 and, once flagged deleted, leaves no rows after the service is created
 * again.
 */
package com.kk.framework.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;

import server.ApiServer;

/** A row inserted into the download provider is fetched by the download service into its file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadEngineTest {
    private ApiServer server;
    private ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        // The tests build every URL from server.url(), so they never name a port.
        server = new ApiServer().start(0);
        // Created before any insert, so the service exists when rows reach the provider.
        service = Robolectric.buildService(DownloadService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        server.stop();
    }

    /**
     * Assumes the row exists: moveToFirst is not checked, so a missing row fails while reading the
     * column.
     */
    private int status(ContentResolver resolver, Uri row) {
        Cursor cursor = resolver.query(row, null, null, null, null);
        cursor.moveToFirst();
        int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        cursor.close();
        return status;
    }

    /**
     * Polls at most 200 times with a 25 ms sleep, about 5 seconds, idling the main looper each
     * round so work posted there runs. Starting at 190 makes the loop run at least once. On
     * timeout it returns the last status, still 190 or 192, and the caller's assertion fails.
     */
    private int awaitEnd(ContentResolver resolver, Uri row) throws InterruptedException {
        int status = 190;
        for (int i = 0; i < 200 && (status == 190 || status == 192); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            status = status(resolver, row);
        }
        return status;
    }

    @Test
    public void downloadsInsertedRowToItsFile() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/notes.apk");
        DownloadInfo info = new DownloadInfo();
        info.url = server.url() + "/files/market/notes.apk";
        info.file_path = target.getPath();
        Uri row = resolver.insert(DownloadUris.DOWNLOAD_URI, info.toValues());

        assertEquals(200, awaitEnd(resolver, row));
        // The relative path is resolved from the test's working directory and names the file the
        // server sends, so equal lengths show the whole body was written.
        assertEquals(new File("stubs/server/data/files/market/notes.apk").length(), target.length());
    }

    @Test
    public void cacheQueryReadsCacheRows() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues done = new ContentValues();
        done.put("type", 1);
        done.put("ext0", "notes.apk");
        resolver.bulkInsert(DownloadUris.CACHE_URI, new ContentValues[] {done});

        Cursor cache = resolver.query(DownloadUris.CACHE_URI, null, null, null, null);
        assertTrue(cache.moveToFirst());
        assertEquals("notes.apk", cache.getString(cache.getColumnIndexOrThrow("ext0")));
        cache.close();
    }

    @Test
    public void missingFileEndsFailed() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        DownloadInfo info = new DownloadInfo();
        info.url = server.url() + "/files/market/none.apk";
        info.file_path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.apk").getPath();
        Uri row = resolver.insert(DownloadUris.DOWNLOAD_URI, info.toValues());

        // The failure status is read before the row is touched, so the delete flag plays no part
        // in it.
        assertEquals(400, awaitEnd(resolver, row));
        ContentValues cancel = new ContentValues();
        cancel.put("column_deleted", 1);
        resolver.update(row, cancel, null, null);
        service.destroy();
        // The recreated service is expected to have removed the row flagged column_deleted,
        // leaving the download table empty.
        service = Robolectric.buildService(DownloadService.class).create();
        Cursor left = resolver.query(DownloadUris.DOWNLOAD_URI, null, null, null, null);
        assertTrue(left.getCount() == 0);
        left.close();
    }
}
