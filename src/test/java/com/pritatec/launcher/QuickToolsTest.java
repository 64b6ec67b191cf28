/*
 * Drives the quick-tools widget on the home screen. A tap on its wifi button switches wifi on
 * through the application's WifiManager, and after a wifi state-change broadcast the widget shows
 * the enabled icon. Its more button starts ToolsViewActivity, whose brightness slider writes the
 * system brightness setting. Before each test a local ApiServer is started and named in
 * launcher.api.host ahead of ApiUrls.initUrls(), and ToolsReceiver.release() clears the manager
 * the receiver holds statically.
 */
package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.pritatec.launcher.activity.ToolsViewActivity;
import com.pritatec.launcher.model.ApiUrls;
import com.pritatec.launcher.receiver.ToolsReceiver;
import com.pritatec.launcher.widget.tools.ToolsWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** Quick-tools widget and tools page. */
@RunWith(RobolectricTestRunner.class)
public class QuickToolsTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start(0);
        System.setProperty("launcher.api.host", server.url());
        ApiUrls.initUrls();
        // the receiver keeps its manager in a static, which a new process starts without
        new ToolsReceiver().release();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void wifiToggleSwitchesWifiAndWidgetShowsIt() {
        Launcher launcher = LauncherHost.start();
        ToolsWidget widget = (ToolsWidget) LauncherHost.placeWidget(launcher, 7);
        WifiManager wifi = (WifiManager) launcher.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wifi starts off, so the tap has to be what turns it on.
        wifi.setWifiEnabled(false);

        widget.findViewById(R.id.btn_wifi_container).performClick();
        HostLoopers.idleAll();
        assertTrue(wifi.isWifiEnabled());
        // the system announces the new wifi state
        launcher.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        HostLoopers.idleAll();
        ImageView icon = (ImageView) widget.findViewById(R.id.btn_wifi);
        // getCreatedFromResId gives the resource the drawable was loaded from, so this checks
        // which icon is shown, not merely that one is set.
        assertEquals(R.drawable.setting_wifi_enable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void moreOpensToolsPageWhoseSliderSetsBrightness() {
        Launcher launcher = LauncherHost.start();
        ToolsWidget widget = (ToolsWidget) LauncherHost.placeWidget(launcher, 7);
        widget.findViewById(R.id.more_container).performClick();
        // The shadow records the start without running the activity; the intent is taken off its
        // queue and the activity is built from it below.
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ToolsViewActivity.class.getName(), more.getComponent().getClassName());

        Activity tools = Robolectric.buildActivity(ToolsViewActivity.class, more).setup().get();
        SeekBar light = (SeekBar) tools.findViewById(R.id.lightSeekBar);
        light.setProgress(200);
        // setProgress does not call onStopTrackingTouch, so the test calls it as a finger lift
        // would; the assert shows the 200 reached the system setting by then.
        shadowOf(light).getOnSeekBarChangeListener().onStopTrackingTouch(light);
        assertEquals(200, Settings.System.getInt(tools.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }
}
