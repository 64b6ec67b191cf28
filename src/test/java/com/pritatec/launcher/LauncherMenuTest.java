package com.pritatec.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.pritatec.launcher.activity.StatusBarActivity;
import com.pritatec.launcher.activity.setting.FeedbackActivity;
import com.pritatec.launcher.activity.setting.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A8: the menu key opens the launcher menu, whose items open their screens. */
@RunWith(RobolectricTestRunner.class)
public class LauncherMenuTest {

    @BeforeClass
    public static void standInServer() throws Exception {
        LauncherHost.useStandInServer();
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        Launcher launcher = LauncherHost.start();
        View menu = launcher.findViewById(R.id.menu_layout);

        launcher.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, menu.getVisibility());

        launcher.findViewById(R.id.setting_system).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        assertEquals(View.GONE, menu.getVisibility());

        launcher.findViewById(R.id.setting_launcher).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.setting_notification).performClick();
        assertEquals(StatusBarActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.setting_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
