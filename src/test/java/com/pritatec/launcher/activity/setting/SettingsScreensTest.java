/*
 * Opens the float-switcher settings from the settings page. It checks that moving the opacity bar
 * both broadcasts the value and stores it, and that the half-float switch saves its off state. No
 * server is started, so any request the app makes goes to the dead loopback host set before the
 * class runs.
 */
package com.pritatec.launcher.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.FloatSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Float-switcher settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /** Whatever the app asks at its start stays on loopback (a closed port until a test starts the server). */
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }


    @Test
    public void floatSwitcherSettingsSaveOpacityAndHalfFloat() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_openswitcher).performClick();
        // The click only records the start; the test builds FloatSettingActivity itself from that
        // intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FloatSettingActivity.class.getName(), intent.getComponent().getClassName());

        FloatSettingActivity activity = Robolectric.buildActivity(FloatSettingActivity.class, intent).setup().get();
        SeekBar alpha = (SeekBar) activity.findViewById(R.id.swicther_setting_alpha_seekbar);
        alpha.setProgress(50);
        // A programmatic setProgress is not a user move, so the listener is called by hand with
        // fromUser true. The drag is then ended before the broadcast and preference are read.
        activity.onProgressChanged(alpha, 50, true);
        activity.onStopTrackingTouch(alpha);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // A progress of 50 goes out as alpha 60 in the last broadcast, while the preference keeps
        // the raw progress 50.
        assertEquals(60, sent.get(sent.size() - 1).getIntExtra("alpha", 0));
        assertEquals(50, app.getSharedPreferences("swicther_setting_alpha", Context.MODE_PRIVATE)
                .getInt("swicther_setting_alpha", 0));

        // half-hiding is on until the user turns it off
        activity.findViewById(R.id.swicther_setting_open_half_float).performClick();
        // The default of true in getBoolean means only a stored false passes.
        assertFalse(app.getSharedPreferences("Float_Half", Context.MODE_PRIVATE).getBoolean("Float_Half", true));
    }
}
