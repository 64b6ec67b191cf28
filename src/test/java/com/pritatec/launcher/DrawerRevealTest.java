/*
 * Opens the app drawer through the dock's all-apps button, advances the main looper past its fade,
 * and checks the pane is opaque and visible while the dock is hidden. A back key press then closes
 * the drawer, and the dock must show again.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The app drawer fades in over the pages, covering the dock, which comes back when it closes. */
@RunWith(RobolectricTestRunner.class)
public class DrawerRevealTest {
    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void drawerFadesInOverTheDockAndLeavesIt() {
        Launcher launcher = LauncherHost.start();
        View pane = launcher.findViewById(R.id.apps_customize_pane);
        launcher.getHotseat().findViewById(R.id.all_apps_button).performClick();
        // Advancing the main looper clock by a second lets the fade animation finish, so the alpha
        // read below is the final value and not one mid-fade.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, pane.getVisibility());
        assertEquals(1f, pane.getAlpha(), 0f);
        assertEquals(View.INVISIBLE, launcher.getHotseat().getVisibility());

        // No looper idling follows this down and up pair, so the test expects the drawer to hide
        // within these dispatch calls.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, pane.getVisibility());
        assertEquals(View.VISIBLE, launcher.getHotseat().getVisibility());
    }
}
