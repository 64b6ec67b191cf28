/*
 * Checks the toolbar service behind the ongoing notification. The application must start
 * LauncherRemoteService and bind it through remoteConnection at startup. The test then builds the
 * service and passes its onBind binder to that connection, which posts the bar under a fixed id.
 * Turning the remote off must cancel the bar and store the choice. A second case saves a bar with
 * the used-app slot, where the most recently used app's icon is a ColorDrawable, and the bar must
 * still post.
 */
package com.pritatec.launcher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.RemoteActivity;
import com.pritatec.launcher.activity.StatusBarActivity;
import com.pritatec.launcher.apps.AppInfo;
import com.pritatec.launcher.util.AppUtils;

import com.pritatec.launcher.activity.setting.SettingsJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Collections;

/** The app starts and binds the toolbar service, which keeps the ongoing bar in the shade. */
@RunWith(RobolectricTestRunner.class)
public class NotificationToolbarTest {
    /** Whatever the app asks at its start stays on loopback (a closed port). */
    @BeforeClass
    public static void loopbackHost() {
        // Set in @BeforeClass, so it is in place before the application is created for each test.
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }


    @Test
    public void appStartsAndBindsServiceThatPostsTheOngoingBar() {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // Started services come out one at a time; the loop stops at LauncherRemoteService or at
        // null when none is left.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !LauncherRemoteService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        // The application starts the service and also binds it, with its own remoteConnection as
        // the connection.
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(app.remoteConnection));

        // the system creates the service and hands the application its binder
        ServiceController<LauncherRemoteService> service =
                Robolectric.buildService(LauncherRemoteService.class, started).create().startCommand(0, 1);
        // The binder from onBind is handed over by hand, the way the system would after the bind.
        app.remoteConnection.onServiceConnected(new ComponentName(app, LauncherRemoteService.class),
                service.get().onBind(started));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The bar is looked up under the id the service posts it with.
        Notification bar = shadowOf(notifications).getNotification(20041018);
        assertNotNull(bar);
        // The bar must be ongoing and have minimum priority.
        assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(Notification.PRIORITY_MIN, bar.priority);
        assertTrue(app.isRemoteEnabled());

        // the settings switch takes the bar away and remembers the choice
        app.setRemoteEnabled(false);
        // Turning the remote off must cancel the bar.
        assertNull(shadowOf(notifications).getNotification(20041018));
        // The off choice must also be stored, read back through AppUtils.isShowNotification.
        assertFalse(AppUtils.isShowNotification(app));
    }

    @Test
    public void usedAppWithNonBitmapIconStillPostsTheBar() throws Exception {
        LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
        // the most recently used app has a launcher icon that is no bitmap
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.MainActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // The app gets a label and a MAIN/LAUNCHER filter so it counts as launchable.
        packages.addActivityIfNotPresent(notes).nonLocalizedLabel = "Notes";
        IntentFilter launch = new IntentFilter(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(notes, launch);
        // The icon is a ColorDrawable, not a BitmapDrawable, so the bar has to handle an icon that
        // is no bitmap.
        packages.setUnbadgedApplicationIcon("com.example.notes", new ColorDrawable(Color.BLUE));
        long now = System.currentTimeMillis();
        // One usage record, from a minute ago up to now and last used now, makes this app the most
        // recently used.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName("com.example.notes").setFirstTimeStamp(now - 60000).setLastTimeStamp(now)
                        .setLastTimeUsed(now).build());
        // the bar the editor saved holds the used-app slot
        AppInfo useApp = new AppInfo();
        useApp.title = app.getString(R.string.setting_use_app);
        useApp.intent = new Intent(app, RemoteActivity.class);
        // The resName marks this entry as the used-app slot in the saved bar.
        useApp.resName = "bar_use_app";
        StatusBarActivity.saveStatusApps(app, Collections.singletonList(useApp));

        Intent bind = new Intent(app, LauncherRemoteService.class);
        // Here the service is only created, with no start command, before its binder is handed to
        // the connection.
        LauncherRemoteService service = Robolectric.buildService(LauncherRemoteService.class, bind).create().get();
        app.remoteConnection.onServiceConnected(new ComponentName(app, LauncherRemoteService.class), service.onBind(bind));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Even with the non-bitmap icon, the bar must still be posted.
        assertNotNull(shadowOf(notifications).getNotification(20041018));
    }
}
