/*
 * Drives the wallpaper screen in Robolectric against a local ApiServer. Each test points the app's
 * API host at the server and lets the main looper run until the server's answers reach the
 * adapters. It then checks what the views hold and what a tap starts. The host property must be
 * set before ApiUrls.initUrls() so the rebuilt URLs use the server, and teardown re-runs initUrls
 * so the next test doesn't keep this server's address. WallpaperReportTest reuses idleUntil.
 */
package com.pritatec.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.screen.wallpaper.BaseWallpaperLayout;
import com.pritatec.launcher.screen.wallpaper.WallpaperCategory;
import com.pritatec.launcher.screen.wallpaper.WallpaperGridView;
import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.ApiServer;

/** Wallpaper library: the hot tab lists the server's wallpapers; a tap opens the preview. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperLibraryTest {
    private ApiServer server;
    /**
     * Host seen before this test, put back in teardown only when it was set.
     */
    private String hostBefore;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(0);
        hostBefore = System.getProperty("launcher.api.host");
        System.setProperty("launcher.api.host", server.url());
        // Rebuilds the API URLs from the property just set; without it they would keep the
        // previous host.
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
    public void hotTabListsServerWallpapersAndTapOpensPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the intent CustomizeTabHost and the wallpaper widget send
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class,
                new Intent(app, WallpaperActivity.class)).setup().get();
        // Page 0 of the pager is the hot tab, and its first child is the grid the adapter fills.
        final WallpaperGridView hot = (WallpaperGridView) activity.viewPager.getChildAt(0);
        final GridView grid = (GridView) hot.getChildAt(0);
        // Waits for a full first page rather than an exact count, so the footer cell shows up in
        // the count below.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 10);

        // the first page of 10 (most downloaded first) and the grid's load-more footer
        assertEquals(11, grid.getAdapter().getCount());
        WallpaperItem first = (WallpaperItem) grid.getAdapter().getItem(0);
        assertEquals("Mountain pass", first.name);
        assertEquals(140, first.count);

        // Clicks position 0 with the view the adapter builds for it, as a real tap would.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the tapped item as a serializable extra, compared here by url.
        assertEquals(first.url, ((WallpaperItem) preview.getSerializableExtra("wallpaper_net")).url);
    }

    @Test
    public void categoryTabOpensACategorysWallpapersAndBackClosesIt() throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // Switches to the category tab and idles so the pager lays it out before getChildAt(1).
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        final BaseWallpaperLayout categories = (BaseWallpaperLayout) activity.viewPager.getChildAt(1);
        final ListView list = (ListView) categories.getChildAt(0);
        // More than two rows means the header plus loaded categories.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // the first category row (after the list's header)
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        ViewGroup root = (ViewGroup) activity.viewPager.getParent();
        // The category overlay is added as the last child of the pager's parent.
        final WallpaperCategory overlay = (WallpaperCategory) root.getChildAt(root.getChildCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        final GridView grid = (GridView) findGrid(overlay).getChildAt(0);
        // The overlay's grid loads on its own, and more than one cell means more than the footer
        // has arrived.
        idleUntil(() -> grid.getAdapter().getCount() > 1);
        // Scenery's five wallpapers, a blank cell closing the two-column row, the load-more footer
        assertEquals(7, grid.getAdapter().getCount());
        assertEquals("Lake at dawn", ((WallpaperItem) grid.getAdapter().getItem(0)).name);

        activity.onBackPressed();
        // Back detaches the overlay from the view tree.
        assertEquals(null, overlay.getParent());
    }

    /**
     * Returns the first direct child that is a WallpaperGridView, or null, so a missing grid fails
     * as a NullPointerException at the caller.
     */
    private static WallpaperGridView findGrid(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WallpaperGridView) {
                return (WallpaperGridView) group.getChildAt(i);
            }
        }
        return null;
    }

    /** Lets the main thread take the server's answers until done holds (at most 10 s). */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        // 1000 rounds of 10 ms give the 10 s cap. The condition is checked before each idle, and
        // on timeout the loop just ends, leaving the caller's assertions to fail.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
