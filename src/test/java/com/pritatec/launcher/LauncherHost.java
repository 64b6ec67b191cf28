package com.pritatec.launcher;

import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import server.ApiServer;

/**
 * Starts the home screen the way the device does, with the host's plain apps installed and the
 * stand-in API server on loopback, and finds icons on it.
 */
final class LauncherHost {

    private LauncherHost() {
    }

    private static ApiServer server;

    /**
     * Starts the stand-in API server on loopback (once) and points the app's hosts at it; runs
     * before the app is created (a test class's @BeforeClass), so no host but loopback is asked.
     */
    static void useStandInServer() throws IOException {
        if (server == null) {
            server = new ApiServer().start(0);
        }
        System.setProperty("launcher.api.host", server.url());
    }

    static Launcher start() {
        // A fresh process on a device: animations an earlier test left running (their frame
        // messages went with that test's looper) must not hold up this one's.
        ValueAnimator.clearAllAnimations();
        DevicePackages.install(RuntimeEnvironment.getApplication());
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().windowFocusChanged(true).get();
        HostLoopers.idleAll();
        return launcher;
    }

    /** The page of the workspace that shows the icon titled title, or -1. */
    static int pageOf(Workspace workspace, String title) {
        for (int i = 0; i < workspace.getChildCount(); i++) {
            if (findIcon((CellLayout) workspace.getChildAt(i), title) != null) {
                return i;
            }
        }
        return -1;
    }

    /** The icon titled title on the page, or null. */
    static TextView findIcon(CellLayout page, String title) {
        ScreenContainer items = page.getChildrenLayout();
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            if (child instanceof TextView && title.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        return null;
    }
}
