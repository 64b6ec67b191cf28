/*
 * Checks that StatusBarActivity, the notification-bar editor, stores its settings when confirmed.
 * The test switches the notification toolbar on, taps OK and then checks the saved slot string,
 * the checkbox state, the finished screen and the broadcast that asks the tools receiver to
 * rebuild. The host property points at loopback, since no server is used.
 */
package com.pritatec.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.pritatec.launcher.R;
import com.pritatec.launcher.receiver.ToolsReceiver;

import com.pritatec.launcher.activity.setting.SettingsJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Notification-bar editor. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarEditorTest {
    /** Whatever the app asks at its start stays on loopback (a closed port until a test starts the server). */
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }


    @Test
    public void savedSlotsAndToolbarSwitchAreStored() {
        Application app = RuntimeEnvironment.getApplication();
        // the intent OpenStatusBarActivityTask sends
        StatusBarActivity activity = Robolectric.buildActivity(StatusBarActivity.class,
                new Intent(app, StatusBarActivity.class)).setup().get();
        // Tapping the row toggles its checkbox, which starts unchecked here.
        activity.findViewById(R.id.setting_notification_layout).performClick();
        assertTrue(((CheckBox) activity.findViewById(R.id.setting_notification_btn)).isChecked());
        // OK saves the settings and finishes the screen.
        activity.findViewById(R.id.setting_statusbar_ok).performClick();

        assertTrue(activity.isFinishing());
        // The slots are stored in the statusApps preferences under the data key, and "" is
        // returned when nothing was saved.
        String saved = app.getSharedPreferences("statusApps", Context.MODE_PRIVATE).getString("data", "");
        // six empty slots, kept as add buttons
        assertEquals(6, saved.split("@").length);
        assertTrue(saved.contains("bar_add"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast must be the tools init action, so the toolbar is rebuilt from the
        // saved slots.
        assertEquals(ToolsReceiver.actionToolsInit, sent.get(sent.size() - 1).getAction());
    }
}
