package com.pritatec.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A11: the first start sets the default wallpaper once. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunWallpaperTest {

    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void firstStartSetsTheDefaultWallpaper() {
        Launcher launcher = LauncherHost.start();

        assertTrue(WallpaperManager.getInstance(launcher).getWallpaperId(WallpaperManager.FLAG_SYSTEM) > 0);
        assertFalse(launcher.preferences.getBoolean("IS_FIRST_INSTALL", true));
    }
}
