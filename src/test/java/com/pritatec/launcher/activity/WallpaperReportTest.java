/*
 * Opens the report screen for community wallpaper 1002 against a local ApiServer and checks both
 * outcomes of its confirm button. Ticked reasons are posted to discover/report and close the
 * screen, while an empty selection or a short contact keeps it open. Setup and teardown point
 * launcher.api.host at the server and rebuild ApiUrls, the same way WallpaperLibraryTest does.
 */
package com.pritatec.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.pritatec.launcher.R;
import com.pritatec.launcher.model.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** Reporting a wallpaper: the reasons ticked on a community wallpaper go to the server. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperReportTest {
    private ApiServer server;
    private String hostBefore;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(0);
        hostBefore = System.getProperty("launcher.api.host");
        System.setProperty("launcher.api.host", server.url());
        ApiUrls.initUrls();
    }

    @After
    public void stopServer() {
        server.stop();
        if (hostBefore != null) {
            System.setProperty("launcher.api.host", hostBefore);
        }
        ApiUrls.initUrls();
    }

    @Test
    public void tickedReasonsAreReportedForTheWallpaper() throws Exception {
        ReportWallpaperActivity report = open();
        // Each child of this container is one reason row: child 0 is the box and child 1 the text,
        // and clicking either ticks the reason.
        LinearLayout options = (LinearLayout) report.findViewById(R.id.ll_options_container);
        // the first reason by its box, the third by its text
        ((LinearLayout) options.getChildAt(0)).getChildAt(0).performClick();
        ((LinearLayout) options.getChildAt(2)).getChildAt(1).performClick();
        report.findViewById(R.id.tv_report_confirm).performClick();
        // The screen finishes on confirm before the post is seen, so the server is polled
        // afterwards.
        assertTrue(report.isFinishing());
        // Borrows WallpaperLibraryTest's polling loop, which keeps the main looper running while
        // the request completes.
        WallpaperLibraryTest.idleUntil(() -> !server.data().posts("discover/report").isEmpty());

        JsonObject post = server.data().posts("discover/report").get(0);
        // object_id comes from the "id" extra, and object_category is "1" for the report_type 0
        // extra set in open().
        assertEquals("1002", post.get("object_id").getAsString());
        assertEquals("1", post.get("object_category").getAsString());
        // Reasons are joined with commas in row order, so ticking rows 0 and 2 gives this string.
        assertEquals("Inappropriate content,Low quality", post.get("reason").getAsString());
    }

    @Test
    public void noReasonOrAShortPhoneKeepsTheForm() throws Exception {
        ReportWallpaperActivity report = open();
        report.findViewById(R.id.tv_report_confirm).performClick();
        assertFalse(report.isFinishing());

        LinearLayout options = (LinearLayout) report.findViewById(R.id.ll_options_container);
        ((LinearLayout) options.getChildAt(0)).getChildAt(0).performClick();
        ((EditText) report.findViewById(R.id.et_report_contact)).setText("12345");
        report.findViewById(R.id.tv_report_confirm).performClick();
        assertFalse(report.isFinishing());

        // The title bar's left button closes the form without sending.
        report.findViewById(R.id.common_title_left).performClick();
        assertTrue(report.isFinishing());
    }

    /** The report screen as the community wallpaper detail page opens it. */
    private static ReportWallpaperActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // These id and report_type extras are the values checked in the posted object_id and
        // object_category.
        Intent intent = new Intent(app, ReportWallpaperActivity.class).putExtra("id", "1002")
                .putExtra("report_type", 0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(ReportWallpaperActivity.class, intent).setup().get();
    }
}
