/*
 * Robolectric tests of the launcher's first start. One checks that the start sets a system
 * wallpaper and writes false to the IS_FIRST_INSTALL preference. The other takes the
 * SplashActivity the launcher starts for a result, picks the second wallpaper there and finishes
 * with RESULT_OK. The splash's own start intent, handed to the launcher's onNewIntent, must then
 * raise the system wallpaper id.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Looper;

import com.pritatec.launcher.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The first start sets the default wallpaper once; it shows the splash, whose picked wallpaper is set. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunWallpaperTest {

    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void firstStartSetsTheDefaultWallpaper() {
        Launcher launcher = LauncherHost.start();

        // An id above 0 shows that a system wallpaper was set.
        assertTrue(WallpaperManager.getInstance(launcher).getWallpaperId(WallpaperManager.FLAG_SYSTEM) > 0);
        // The read's default is true, so false proves the launcher wrote the flag.
        assertFalse(launcher.preferences.getBoolean("IS_FIRST_INSTALL", true));
    }

    @Test
    public void firstStartSplashSetsThePickedWallpaper() {
        Launcher launcher = LauncherHost.start();
        ShadowActivity.IntentForResult splashStart = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(SplashActivity.class.getName(), splashStart.intent.getComponent().getClassName());

        // Setup, then window focus, before the looper is idled.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashStart.intent).setup().windowFocusChanged(true).get();
        // the logo, then the blurred overlay with the two wallpapers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        splash.findViewById(R.id.second_wallpaper_img).performClick();
        splash.findViewById(R.id.splash_start).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());

        WallpaperManager wallpapers = WallpaperManager.getInstance(launcher);
        // The id before handing over the intent; a new wallpaper must raise it.
        int before = wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        // the home screen (single task) gets the splash's start as a new intent
        launcher.onNewIntent(shadowOf(splash).getNextStartedActivity());
        assertTrue(wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before);
    }
}
