/*
 * Records event 114 to a local file, then runs the daily report with the last report time set two
 * days back, and checks the local API server. The record must arrive as a kg_log post with cmd
 * 114, add 1 and chl official, one stat_resume post must be made, the file must no longer hold
 * 114, and a first-report time must be stored. idleUntil polls the file and the stored time,
 * pumping the main looper and sleeping between checks.
 */
package com.pritatec.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.pritatec.launcher.model.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import server.ApiServer;

/** Usage records go to the log host, the daily report to the statistics URL. */
@RunWith(RobolectricTestRunner.class)
public class StatsReportTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Started and stopped around each test, so the posts read through data() belong to this
        // test alone.
        server = new ApiServer().start(0);
        System.setProperty("launcher.api.host", server.url());
        ApiUrls.initUrls();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Up to 500 rounds of about 10 ms; it returns without failing, leaving a timeout for the
     * asserts after it to report.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void dailyReportUploadsRecordsThenStartsAFreshFile() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // the device's IMEI, which the records' header carries (hashed)
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // record.txt in the app's files directory is where the recorded event is expected to land.
        final File records = new File(app.getFilesDir(), "record.txt");
        StatsReporter.reportEvent114(app);
        // Waits until the file exists and contains 114, so the report has a record to send.
        idleUntil(() -> records.exists() && new String(Files.readAllBytes(records.toPath())).contains("114"));

        // the last upload was two days ago
        AppUtils.setReportEventTime(app, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        // The stored time is 2 × 24 × 3600 × 1000 = 172,800,000 ms, two days, before now when
        // reportDaily runs.
        StatsReporter.reportDaily(app);
        // Done once a first-report time is stored and the file no longer contains 114, meaning the
        // records were sent and the file started afresh.
        idleUntil(() -> AppUtils.getReportFirstDateTime(app) != 0
                && !new String(Files.readAllBytes(records.toPath())).contains("114"));

        // The first kg_log post carries the record's fields as JSON string values.
        JsonObject record = server.data().posts("kg_log").get(0);
        assertEquals("114", record.get("cmd").getAsString());
        assertEquals("1", record.get("add").getAsString());
        assertEquals("official", record.get("chl").getAsString());
        assertFalse(new String(Files.readAllBytes(records.toPath())).contains("114"));
        assertEquals(1, server.data().posts("stat_resume").size());
        assertTrue(AppUtils.getReportFirstDateTime(app) != 0);
    }
}
