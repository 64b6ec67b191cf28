package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A1: the home screen shows the installed apps on its pages and a tap starts the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void showsInstalledAppsAndStartsTheTappedOne() {
        Launcher launcher = LauncherHost.start();
        CellLayout firstPage = (CellLayout) launcher.getWorkspace().getChildAt(0);
        for (String[] app : DevicePackages.APPS) {
            assertNotNull(app[1], LauncherHost.findIcon(firstPage, app[1]));
        }
        assertNotNull(launcher.getHotseat().getLayout());

        TextView clock = LauncherHost.findIcon(firstPage, "Clock");
        clock.performClick();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.clock", "com.example.clock.MainActivity"), started.getComponent());
    }
}
