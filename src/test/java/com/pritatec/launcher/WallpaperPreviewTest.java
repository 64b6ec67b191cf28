/*
 * Starts an ApiServer before each test and points the launcher.api.host property at it, so the
 * wallpaper preview downloads a library image over HTTP and its set button makes that image the
 * system wallpaper. ApiUrls.initUrls runs after each property change so the URLs are rebuilt from
 * the current host.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.pritatec.launcher.activity.WallpaperPreviewActivity;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** Preview and set: a library wallpaper downloads into the preview and becomes the wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperPreviewTest {
    private ApiServer server;
    private String hostBefore;

    @Before
    public void startServer() throws Exception {
        // server.url() is the base for both the host property and the wallpaper item's URLs.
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
        // URLs are rebuilt after the earlier host is restored, so later tests do not read this
        // server's address.
        ApiUrls.initUrls();
    }

    @Test
    public void libraryWallpaperDownloadsAndIsSetAsRollingWallpaper() throws Exception {
        Launcher launcher = LauncherHost.start();
        WallpaperManager manager = WallpaperManager.getInstance(launcher);
        // The current system wallpaper id is recorded so that the wait below ends once setting
        // changes it.
        int before = manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        // the item WallpaperGridView puts in the intent when a library wallpaper is tapped
        WallpaperItem item = new WallpaperItem();
        item.id = 1002;
        item.thumbUrl = server.url() + "/files/wallpaper/thumb2.png";
        item.url = server.url() + "/files/wallpaper/full2.png";
        Intent intent = new Intent(launcher, WallpaperPreviewActivity.class).putExtra("wallpaper_net", item);
        WallpaperPreviewActivity preview = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent)
                .setup().get();
        final View loading = preview.findViewById(R.id.wallpaper_lib_loading);
        // The loading view is hidden once the full image has arrived in the preview.
        idleUntil(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, loading.getVisibility());

        preview.findViewById(R.id.wallpaper_lib_clip_setting).performClick();
        idleUntil(() -> manager.getWallpaperId(WallpaperManager.FLAG_SYSTEM) != before);
        // the setting thread stores the preferences, then its toast tells the result
        idleUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);

        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        SharedPreferences prefs = launcher.getSharedPreferences(LauncherApplication.getPrefsName(), 0);
        // rolling (the default): the whole image at the preview's height is kept
        assertEquals(true, prefs.getBoolean("fixedwallpaper", false));
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // After 1000 passes of idling and a 10 ms sleep, this returns without asserting; the
        // test's own assertions then catch a timeout.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
