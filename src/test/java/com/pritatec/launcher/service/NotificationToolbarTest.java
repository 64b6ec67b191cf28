package com.pritatec.launcher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.util.AppUtils;

import com.pritatec.launcher.activity.setting.SettingsJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** S1: the app starts and binds the toolbar service, which keeps the ongoing bar in the shade. */
@RunWith(RobolectricTestRunner.class)
public class NotificationToolbarTest {
    /** Whatever the app asks at its start stays on loopback (a closed port). */
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }


    @Test
    public void appStartsAndBindsServiceThatPostsTheOngoingBar() {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !LauncherRemoteService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(app.remoteConnection));

        // the system creates the service and hands the application its binder
        ServiceController<LauncherRemoteService> service =
                Robolectric.buildService(LauncherRemoteService.class, started).create().startCommand(0, 1);
        app.remoteConnection.onServiceConnected(new ComponentName(app, LauncherRemoteService.class),
                service.get().onBind(started));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification bar = shadowOf(notifications).getNotification(20041018);
        assertNotNull(bar);
        assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(Notification.PRIORITY_MIN, bar.priority);
        assertTrue(app.isRemoteEnabled());

        // the settings switch takes the bar away and remembers the choice
        app.setRemoteEnabled(false);
        assertNull(shadowOf(notifications).getNotification(20041018));
        assertFalse(AppUtils.isShowNotification(app));
    }
}
