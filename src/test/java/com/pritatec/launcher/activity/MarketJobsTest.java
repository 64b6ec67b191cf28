/*
 * Exercises the market against a local ApiServer that is started in a static block before the
 * application exists and is re-pointed before each test. firstList waits for the first pager page
 * to fill from the server and lays it out at screen size so its rows exist. The download test
 * clicks an app's button and runs the DownloadService the click queued. It waits for the install
 * state, then checks the installer intent, the downloaded file size and the download report the
 * server received. Finally it feeds the done notification's intent back into the activity, which
 * must show the app's details on top.
 */
package com.pritatec.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.market.MarketDetailsView;
import com.pritatec.launcher.market.MarketProgressBar;
import com.pritatec.launcher.market.ProgressState;
import com.pritatec.launcher.model.ApiUrls;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import server.ApiServer;

/** Market list (also as the download-done notification opens it), app details, download button through the download engine. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {
    private static ApiServer server;

    // Set before the application is created, since its start already talks to the server.
    static {
        try {
            server = new ApiServer().start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("launcher.api.host", server.url());
    }

    @Before
    public void pointAtServer() {
        System.setProperty("launcher.api.host", server.url());
        ApiUrls.initUrls();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static ListView firstList(MarketActivity activity) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.market_viewpager);
        // The first page of the pager is expected to hold the app list.
        final ListView list = (ListView) pager.getChildAt(0);
        // The rows come from the server asynchronously, so this waits until the adapter has any.
        idleUntil(() -> list.getAdapter().getCount() > 0);
        // lay the rows out as the screen would
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // A ListView creates its row views only after measure and layout, so without these calls
        // getChildAt(0) would return null.
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void marketListsServerApps() throws Exception {
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketActivity.class)).setup().get();
        ListView list = firstList(activity);
        assertEquals("Notes", ((TextView) list.getChildAt(0).findViewById(R.id.market_app_name)).getText().toString());
    }

    @Test
    public void detailsPageOpensAppPage() {
        // as MarketProgressBar opens an app shown by its details only
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketDetailsActivity.class);
        intent.putExtra("title", "Notes");
        // The details screen loads this URL in its WebView and shows the "title" extra in its
        // title bar.
        intent.putExtra("URL", server.url() + "/files/market/notes.html");
        MarketDetailsActivity activity = Robolectric.buildActivity(MarketDetailsActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.market_details_webview);
        assertEquals(server.url() + "/files/market/notes.html", shadowOf(web).getLastLoadedUrl());
        CommonTitleBar title = (CommonTitleBar) activity.findViewById(R.id.market_details_title);
        assertEquals("Notes", title.getTitleView().getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.market_details_progress).getVisibility());
    }

    @Test
    public void downloadButtonFetchesApkAndReportsDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class,
                new Intent(app, MarketActivity.class)).setup().get();
        final MarketProgressBar button = (MarketProgressBar) firstList(activity).getChildAt(0)
                .findViewById(R.id.market_app_button);
        // The button starts in the download state and must move to loading when clicked.
        assertEquals(ProgressState.P_DownLoad, button.getState());
        button.performClick();
        assertEquals(ProgressState.P_Loading, button.getState());

        // the host runs the download service the app asked for
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        // Robolectric does not run started services by itself, so the queued intent is delivered
        // by building the service and calling startCommand with flags 0 and start id 1.
        Robolectric.buildService(com.kk.framework.download.DownloadService.class, service).create()
                .startCommand(0, 1);
        // The download completes off the main thread, so this waits until the button reaches the
        // install state.
        idleUntil(() -> button.getState() == ProgressState.P_Install);
        assertEquals(ProgressState.P_Install, button.getState());
        // the finished package is handed to the installer
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file handed to the installer must match the stub package's length.
        assertEquals(new File("stubs/server/data/files/market/notes.apk").length(),
                new File(install.getData().getPath()).length());
        // server.data() keeps each posted JSON body by path, so index 0 is the first download
        // report.
        JsonObject report = server.data().posts("apk/download").get(0);
        assertEquals("200", report.get("id").getAsString());

        // the done notification reopens the market on the app's details
        final NotificationManager notifications =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent.
        Intent reopen = shadowOf(done.contentIntent).getSavedIntent();
        // The intent is delivered straight to the running activity, as happens when the activity
        // is reopened.
        activity.onNewIntent(reopen);
        ViewGroup container = activity.marketContainer;
        // The details view is expected as the container's last child, on top of the list.
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof MarketDetailsView);
    }
}
