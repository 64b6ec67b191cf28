/*
 * Exercises the market folder against the loopback ApiServer, from start to finish. The folder's
 * grid fills from the server's app list, the list is cached to a file and shown again on
 * reopening, and one app is followed from its grid entry through AppDetailsActivity and
 * MarketActivity to a finished download. The list and the download arrive off the main thread, so
 * idleUntil alternates main-looper idling with short sleeps until a condition holds. The download
 * itself runs by building DownloadService from the intent the market button starts.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pritatec.launcher.activity.AppDetailsActivity;
import com.pritatec.launcher.activity.MarketActivity;
import com.pritatec.launcher.apps.AppEntry;
import com.pritatec.launcher.features.folder.FolderIcon;
import com.pritatec.launcher.features.folder.FolderInfo;
import com.pritatec.launcher.features.folder.FolderMarket;
import com.pritatec.launcher.market.MarketDetailsView;
import com.pritatec.launcher.market.MarketProgressBar;
import com.pritatec.launcher.market.ProgressState;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.util.CacheKeyGenerator;
import com.pritatec.launcher.util.FileUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The market folder shows the server's apps, cached, and each downloads through its details' button. */
@RunWith(RobolectricTestRunner.class)
public class MarketFolderTest {
    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    /**
     * Polls at most 500 times with 10 ms sleeps, about five seconds, and returns quietly when the
     * limit is reached; the assertion after each call reports any failure.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void marketFolderShowsServerAppsAndOneDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host is a phone, with its device id
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        Launcher launcher = LauncherHost.start();
        FolderIcon icon = null;
        for (ScreenContainer screen : launcher.getWorkspace().getScreenContainers()) {
            for (int i = 0; i < screen.getChildCount(); i++) {
                // If several folders are in MODE_MARKET, the last one found wins; with none, icon
                // stays null and the click below fails.
                if (screen.getChildAt(i) instanceof FolderIcon
                        && ((FolderIcon) screen.getChildAt(i)).folderInfo.mode == FolderInfo.MODE_MARKET) {
                    icon = (FolderIcon) screen.getChildAt(i);
                }
            }
        }
        icon.performClick();
        FolderMarket folder = null;
        ViewGroup layer = launcher.getDragLayer();
        // Opening the folder adds a FolderMarket to the drag layer; the loop keeps the last one it
        // finds.
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof FolderMarket) {
                folder = (FolderMarket) layer.getChildAt(i);
            }
        }
        final GridView grid = (GridView) folder.findViewById(R.id.folder_grid);
        // The grid's list arrives asynchronously from the server, so the count is polled until it
        // is nonzero.
        idleUntil(() -> grid.getAdapter().getCount() > 0);
        // The count of six and the first title, Notes, come from the server's app list.
        assertEquals(6, grid.getAdapter().getCount());
        AppEntry first = (AppEntry) grid.getAdapter().getItem(0);
        assertEquals("Notes", first.title.toString());
        // the list is kept where the folder reads it on its next opening
        assertTrue(new File(FileUtils.dataDir, new CacheKeyGenerator().generate(ApiUrls.appListUrl)).exists());
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After back and a second of idling, the folder is detached from the drag layer.
        assertNull(folder.getParent());
        // Reopening shows all six items at once, with no idling in between.
        icon.performClick();
        assertEquals(6, grid.getAdapter().getCount());

        // an app the phone does not have: a first tap selects it, the second opens its details page
        int chess = 0;
        // Walks the adapter until it reaches the entry titled Chess.
        while (!((AppEntry) grid.getAdapter().getItem(chess)).title.toString().equals("Chess")) {
            chess++;
        }
        // The item view is taken straight from the adapter, with no recycled view, and clicked
        // twice as the comment above describes.
        View item = grid.getAdapter().getView(chess, null, grid);
        item.performClick();
        item.performClick();
        Intent details = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Each screen is built from the intent the previous one started: the details page leads to
        // the market page.
        AppDetailsActivity detailsPage = Robolectric.buildActivity(AppDetailsActivity.class, details).setup().get();
        Intent market = shadowOf(detailsPage).getNextStartedActivity();
        MarketActivity marketPage = Robolectric.buildActivity(MarketActivity.class, market).setup().get();
        ViewGroup container = marketPage.marketContainer;
        // The details view is taken as the last child of the market container.
        MarketDetailsView view = (MarketDetailsView) container.getChildAt(container.getChildCount() - 1);
        final MarketProgressBar button = (MarketProgressBar) view.findViewById(R.id.market_app_button);
        assertEquals(ProgressState.P_DownLoad, button.getState());
        button.performClick();
        // The button click starts a service rather than downloading in place; the test builds
        // DownloadService from that intent and delivers one start command with flags 0 and start
        // id 1.
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(com.kk.framework.download.DownloadService.class, service).create()
                .startCommand(0, 1);
        // The button reaches P_Install once the download has been written.
        idleUntil(() -> button.getState() == ProgressState.P_Install);
        assertEquals(ProgressState.P_Install, button.getState());
        // The saved chess apk must have the same byte length as the notes.apk file the server
        // serves.
        assertEquals(new File("stubs/server/data/files/market/notes.apk").length(),
                new File(FileUtils.appDir + "/apk/com.example.chess.apk").length());
    }
}
