/*
 * Sends the tools broadcast that turns the switcher on, finds the SwitcherService start request
 * among the services the app asked for, and builds that service by hand, since Robolectric only
 * records started services. The floating ball is then looked up by id among the window views the
 * shadow window manager holds. The close broadcast must turn the switcher off, remove the ball's
 * window and clear the service's switcherView.
 */
package com.pritatec.launcher.ui.switcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.receiver.ToolsReceiver;

import com.pritatec.launcher.activity.setting.SettingsJobsTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The switcher toggle starts the switcher service, whose ball floats over other apps; closing removes it. */
@RunWith(RobolectricTestRunner.class)
public class SwitcherFloatTest {
    /** Whatever the app asks at its start stays on loopback (a closed port). */
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }


    @Before
    public void freshProcess() {
        // the tools receiver keeps its manager in a static, which a new process starts without
        new ToolsReceiver().release();
    }

    @Test
    public void toggleShowsTheFloatingBallAndCloseRemovesIt() {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // The extra names which tool to set, here the switcher.
        app.sendBroadcast(new Intent(ToolsReceiver.actionToolsSet)
                .putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetSwitcher));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isSwitcherOn());
        // Other services may be started first, so the queue is read until an intent for
        // SwitcherService appears; if none does, getNextStartedService returns null and the loop
        // throws.
        Intent start = shadowOf(app).getNextStartedService();
        while (!SwitcherService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }

        ServiceController<SwitcherService> service =
                Robolectric.buildService(SwitcherService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View ball = ballIn(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews());
        // Only WindowManager.LayoutParams carry a window type, hence the cast before the type is
        // compared with 2003.
        assertEquals(2003, ((WindowManager.LayoutParams) ball.getLayoutParams()).type);

        // The close broadcast carries no extras and is delivered on the main looper by the idle
        // that follows.
        app.sendBroadcast(new Intent(ActionReceiverRegistrar.closeAction));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.isSwitcherOn());
        assertEquals(null, ballIn(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()));
        assertEquals(null, service.get().switcherView);
    }

    /**
     * Returns the first window view whose own id is swithcer_main_layout, or null; it does not
     * search inside each view's children.
     */
    private static View ballIn(List<View> views) {
        for (View view : views) {
            if (view.getId() == R.id.swithcer_main_layout) {
                return view;
            }
        }
        return null;
    }
}
