/*
 * Drives the launcher's menu panel with key and click events and checks which screens its items
 * open, using the launcher's shadow record of started intents. Each test starts a fresh launcher
 * with LauncherHost.start, after the class setup has pointed the app's API host at a loopback
 * ApiServer. The second test also switches wifi through WifiManager and reads the toggle icon's
 * drawable resource back through its shadow.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.pritatec.launcher.activity.StatusBarActivity;
import com.pritatec.launcher.activity.setting.FeedbackActivity;
import com.pritatec.launcher.activity.setting.SettingActivity;
import com.pritatec.launcher.receiver.ToolsReceiver;
import com.pritatec.launcher.screen.SimplePageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu key opens the launcher menu, whose items open their screens. */
@RunWith(RobolectricTestRunner.class)
public class LauncherMenuTest {

    @BeforeClass
    public static void standInServer() throws Exception {
        // Runs before either test builds a launcher, so the API host property already names the
        // loopback server when the app is created.
        LauncherHost.useStandInServer();
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        Launcher launcher = LauncherHost.start();
        View menu = launcher.findViewById(R.id.menu_layout);

        // A menu key down event alone, with no matching up event, is enough to make the menu panel
        // visible.
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, menu.getVisibility());

        launcher.findViewById(R.id.setting_system).performClick();
        // getNextStartedActivity removes and returns the next recorded start, so each assertion
        // consumes the intent its own click produced; choosing an item also hides the panel.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        assertEquals(View.GONE, menu.getVisibility());

        launcher.findViewById(R.id.setting_launcher).performClick();
        // These three items start explicit components, so their class names are compared instead
        // of an action.
        assertEquals(SettingActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.setting_notification).performClick();
        assertEquals(StatusBarActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.setting_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
    /**
     * The menu holds the bottom quick-toggle pages: a tap switches wifi and its icon follows,
     * a long press opens the system's wifi settings, the arrow shows the second page.
     */
    @Test
    public void menuTogglesSwitchWifiAndOpenItsSettings() {
        new ToolsReceiver().release();
        Launcher launcher = LauncherHost.start();
        WifiManager wifi = (WifiManager) launcher.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wifi starts off, so the tap below must be what turns it on.
        wifi.setWifiEnabled(false);
        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        HostLoopers.idleAll();
        SimplePageView toggles = (SimplePageView) launcher.findViewById(R.id.bar_tools);
        // The toggles span two pages, which the arrow step at the end of the test relies on.
        assertEquals(2, toggles.getChildCount());

        toggles.findViewById(R.id.btn_wifi_container).performClick();
        HostLoopers.idleAll();
        assertTrue(wifi.isWifiEnabled());
        // The test sends the wifi state broadcast itself after the tap, and the icon is checked
        // only after that broadcast has been delivered.
        launcher.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        HostLoopers.idleAll();
        ImageView icon = (ImageView) toggles.findViewById(R.id.btn_wifi);
        // getCreatedFromResId gives the drawable resource the icon was loaded from.
        assertEquals(R.drawable.menu_wifi_on, shadowOf(icon.getDrawable()).getCreatedFromResId());

        toggles.findViewById(R.id.btn_wifi_container).performLongClick();
        // The long press's start is read from the application's shadow, not the launcher's.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.settings.wifi.WifiSettings", settings.getComponent().getClassName());

        toggles.findViewById(R.id.menu_arraw_right).performClick();
        HostLoopers.idleAll();
        // getNextPage reports the page the toggles are moving to; 1 is the second page.
        assertEquals(1, toggles.getNextPage());
    }
}
