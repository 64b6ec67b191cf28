/*
 * Opens the drawer from the hotseat's all-apps button and expects a label for every app in
 * DevicePackages.APPS. It then clicks the Clock icon twice, expects the launcher to start Clock's
 * main activity, and sends back to return to the workspace with the drawer pane gone.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.ui.components.PagedViewIcon;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The all-apps button opens the drawer with the installed apps; tapping one twice starts it,
 * and back closes the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDrawerTest {
    @BeforeClass
    public static void standInServer() throws Exception {
        // Runs once for the class, before any test starts the launcher.
        LauncherHost.useStandInServer();
    }

    @Test
    public void drawerShowsTheInstalledAppsAndStartsOne() {
        Launcher launcher = LauncherHost.start();
        launcher.getHotseat().findViewById(R.id.all_apps_button).performClick();
        HostLoopers.idleAll();

        View drawer = launcher.findViewById(R.id.apps_customize_pane_content);
        assertEquals(Launcher.ScreenState.APPS_CUSTOMIZE, launcher.getState());
        for (String[] app : DevicePackages.APPS) {
            // The label doubles as the assertion message, so a failure names the missing app.
            assertNotNull(app[1], LauncherHost.findText(drawer, app[1]));
        }

        TextView clock = LauncherHost.findText(drawer, "Clock");
        // An exact class check: a subclass of PagedViewIcon would fail it.
        assertEquals(PagedViewIcon.class, clock.getClass());
        clock.performClick();
        // One click alone does not start the app; the second does, and the next line reads that
        // start.
        clock.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.clock", "com.example.clock.MainActivity"), started.getComponent());

        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Launcher.ScreenState.WORKSPACE, launcher.getState());
        // The pane must be gone, not just the state changed.
        assertEquals(View.GONE, launcher.findViewById(R.id.apps_customize_pane).getVisibility());
    }
}
