/*
 * Robolectric test that gives the six DevicePackages apps first-install times rising in list
 * order, opens the drawer through the hotseat's all-apps button, and picks the newest-first entry
 * of the popup the menu key brings up. It then checks that the popup closed, reads the drawer's
 * titles in order, and reads the stored sort choice. HostLoopers.idleAll runs after each click so
 * that posted work finishes before the next step.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.pritatec.launcher.apps.AppInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The menu key in the drawer opens the sort popup; a choice reorders the drawer's apps. */
@RunWith(RobolectricTestRunner.class)
public class AppSortTest {
    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void menuInDrawerSortsAppsByInstallTimeNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        DevicePackages.install(context);
        // The times are 1000 ms apart in list order: Clock 1000, Camera 2000, Mail 3000, Maps
        // 4000, Music 5000, Notes 6000. Newest first is therefore APPS in reverse.
        for (int i = 0; i < DevicePackages.APPS.length; i++) {
            shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(DevicePackages.APPS[i][0])
                    .firstInstallTime = 1000L * (i + 1);
        }
        Launcher launcher = LauncherHost.start();
        launcher.getHotseat().findViewById(R.id.all_apps_button).performClick();
        HostLoopers.idleAll();

        // Both the down and the up event are sent, as a real key press delivers them.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        PopupWindow popup = launcher.getPopup();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.install_time_descending_rl).performClick();
        HostLoopers.idleAll();

        assertFalse(popup.isShowing());
        AppsCustomizePagedView drawer = (AppsCustomizePagedView) launcher.findViewById(R.id.apps_customize_pane_content);
        List<String> titles = new ArrayList<String>();
        for (AppInfo app : drawer.getApps()) {
            titles.add(app.title.toString());
        }
        assertEquals(Arrays.asList("Notes", "Music", "Maps", "Mail", "Camera", "Clock"), titles);
        // The default of 1 passed to getInt differs from the expected 2, so the check also fails
        // if no choice was ever stored.
        assertEquals(2, launcher.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE)
                .getInt("app_sort_select", 1));
    }
}
