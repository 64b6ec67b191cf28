/*
 * Taps the one-key wallpaper widget twice and checks that each tap runs its spinner animation and
 * then installs a different system wallpaper bitmap. The new bitmap is fetched from a local
 * ApiServer, whose url goes into launcher.api.host before ApiUrls.initUrls() runs. Wallpaper
 * changes are read through Robolectric's WallpaperManager shadow and compared by object identity
 * with the bitmap held before the tap. Shared storage is marked mounted, and the app's folders are
 * created, before the launcher starts.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;

import com.pritatec.launcher.apps.components.OneKeyWallpaperDrawable;
import com.pritatec.launcher.apps.components.WidgetTextView;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.util.DirectoryInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import server.ApiServer;

/** The one-key wallpaper widget spins, then fetches the next wallpaper from the server and sets it, at each tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class OneKeyWallpaperTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(0);
        System.setProperty("launcher.api.host", server.url());
        ApiUrls.initUrls();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tapSetsNextWallpaperFromServer() throws Exception {
        // a device with its shared storage mounted, where the app made its folders at start
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DirectoryInitializer.ensureDirectories();
        Launcher launcher = LauncherHost.start();
        WallpaperManager wallpapers = WallpaperManager.getInstance(launcher);
        // Kept by reference, because the checks below compare identity, not pixels.
        Bitmap before = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);

        WidgetTextView widget = (WidgetTextView) LauncherHost.placeWidget(launcher, 9);
        // Index 1 of getCompoundDrawables is the top drawable, the one that runs the spin
        // animation checked below.
        OneKeyWallpaperDrawable spinner = (OneKeyWallpaperDrawable) widget.getCompoundDrawables()[1];
        // each tap sets one more wallpaper
        for (int tap = 0; tap < 2; tap++) {
            widget.performClick();
            assertTrue(spinner.isRunning());
            // the frames the screen would draw until the animation ends
            Canvas canvas = new Canvas();
            // Each frame draws once and moves both the looper clock and real time by 20 ms. The
            // loop ends when the spinner stops, or after at most 200 frames, about 4 s of each
            // clock.
            for (int i = 0; i < 200 && spinner.isRunning(); i++) {
                spinner.draw(canvas);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }

            // The new bitmap may arrive a few idle rounds after the animation ends. At most 5
            // rounds are tried, and the assert below fails if none of them brings a different
            // bitmap.
            for (int i = 0; i < 5 && shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) == before; i++) {
                HostLoopers.idleAll();
            }
            assertNotSame(before, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // The next tap must replace this bitmap, not the one from before the first tap.
            before = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        }
    }
}
