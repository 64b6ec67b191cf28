/*
 * Checks the power-saving flow: checking the automatic mode in PowerActivity starts
 * PowerChangeActivity with type 2. The confirmation screen shows the automatic mode's text, and
 * its yes button stores 2 in AppPref and broadcasts the change with the same type. No server is
 * used, and the host property points at loopback so that startup requests fail fast.
 */
package com.pritatec.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.preference.AppPref;
import com.pritatec.launcher.receiver.LauncherActions;
import com.pritatec.launcher.ui.view.MRadioGroup;

import com.pritatec.launcher.activity.setting.SettingsJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Power-saving modes. */
@RunWith(RobolectricTestRunner.class)
public class PowerModesTest {
    /** Whatever the app asks at its start stays on loopback (a closed port until a test starts the server). */
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }


    @Test
    public void chosenModeIsConfirmedSavedAndBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // Built without an intent, so Robolectric supplies a default one.
        PowerActivity picker = Robolectric.buildActivity(PowerActivity.class).setup().get();
        ((MRadioGroup) picker.findViewById(R.id.rg_power_type)).check(R.id.rb_power_auto);
        // Checking the radio button starts the confirmation screen at once, and the application
        // shadow queues that intent.
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals(PowerChangeActivity.class.getName(), confirm.getComponent().getClassName());
        // The automatic mode travels as type 2, and 0 would mean the extra is missing.
        assertEquals(2, confirm.getIntExtra("type", 0));

        // The captured intent is replayed so that the confirmation screen gets the same extras.
        PowerChangeActivity change = Robolectric.buildActivity(PowerChangeActivity.class, confirm).setup().get();
        // the confirmation describes the automatic mode
        assertEquals(Html.fromHtml(change.getString(R.string.power_change_content_auto)).toString(),
                ((TextView) change.findViewById(R.id.tv_description)).getText().toString());
        change.findViewById(R.id.bt_power_change_yes).performClick();
        // Yes saves the type in AppPref before the broadcast is read below.
        assertEquals(2, AppPref.getInstance().getPowerState());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the most recent broadcast is checked, because earlier ones in the list may come
        // from startup.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals(LauncherActions.ACTION_POWER_CHANGE, broadcast.getAction());
        assertEquals(2, broadcast.getIntExtra("power_type", 0));
    }
}
