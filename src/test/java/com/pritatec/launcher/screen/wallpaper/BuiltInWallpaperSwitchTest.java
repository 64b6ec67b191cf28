package com.pritatec.launcher.screen.wallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Context;

import com.pritatec.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Built-in wallpaper switch (G3): the chosen built-in image becomes the system wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuiltInWallpaperSwitchTest {

    @Test
    public void theChosenBuiltInImageBecomesTheWallpaper() {
        Context context = RuntimeEnvironment.getApplication();
        WallpaperManager manager = WallpaperManager.getInstance(context);
        assertFalse(manager.hasResourceWallpaper(R.drawable.wallpaper_loading));

        new WallpaperSetter(context, R.drawable.wallpaper_loading).run();

        assertTrue(manager.hasResourceWallpaper(R.drawable.wallpaper_loading));
    }
}
