/*
 * Starts the launcher, checks that every app in DevicePackages.APPS has an icon on some page and
 * that the hotseat has a layout, then taps the Clock icon and checks the component of the activity
 * that was started.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen shows the installed apps on its pages and a tap starts the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void showsInstalledAppsAndStartsTheTappedOne() {
        Launcher launcher = LauncherHost.start();
        Workspace workspace = launcher.getWorkspace();
        for (String[] app : DevicePackages.APPS) {
            // app[1] is both the title searched for and the failure message, so a failure names
            // the missing app.
            assertTrue(app[1], LauncherHost.pageOf(workspace, app[1]) >= 0);
        }
        assertNotNull(launcher.getHotseat().getLayout());

        CellLayout page = (CellLayout) workspace.getChildAt(LauncherHost.pageOf(workspace, "Clock"));
        TextView clock = LauncherHost.findIcon(page, "Clock");
        clock.performClick();

        // getNextStartedActivity takes the oldest started intent not yet read, so this expects the
        // Clock start to be the first one.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.clock", "com.example.clock.MainActivity"), started.getComponent());
    }
}
