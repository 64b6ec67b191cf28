/*
 * Sends toggle requests as broadcasts to the receiver the application registers, then checks the
 * system state each one changes. The ringer toggle goes from normal to silent and back, shows a
 * toast and broadcasts an update naming the ring tool with enable false. The airplane request
 * opens the airplane-mode settings screen. The receiver's static state is released before each
 * test.
 */
package com.pritatec.launcher.receiver;

import static com.pritatec.launcher.activity.setting.SettingsJobsTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import com.pritatec.launcher.R;

import com.pritatec.launcher.activity.setting.SettingsJobsTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A toggle request reaches the receiver the application registers and switches the setting. */
@RunWith(RobolectricTestRunner.class)
public class ToolsReceiverTest {
    /** Whatever the app asks at its start stays on loopback (a closed port). */
    @BeforeClass
    public static void loopbackHost() {
        // Set in @BeforeClass, so it is in place before Robolectric creates the application for
        // each test.
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }


    /**
     * Runs before each test; calling release on a throwaway instance acts on the static state that
     * every instance shares.
     */
    @Before
    public void freshProcess() {
        // the receiver keeps its manager in a static, which a new process starts without
        new ToolsReceiver().release();
    }

    @Test
    public void ringerToggleSilencesThePhoneAndReportsIt() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting from normal makes the expected result of the first toggle silent.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        app.sendBroadcast(new Intent(ToolsReceiver.actionToolsSet)
                .putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetRing));
        // Robolectric delivers broadcasts through the main looper, so nothing reaches the receiver
        // until this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // The toast text is the two strings joined with nothing between them.
        assertEquals(app.getString(R.string.setting_nute) + app.getString(R.string.setting_statusbar_isOpening),
                toastText());
        // The list also holds the test's own request, so the update must be the last broadcast
        // sent.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent update = sent.get(sent.size() - 1);
        assertEquals(ToolsReceiver.actionToolsUpdate, update.getAction());
        assertEquals(ToolsReceiver.actionUpdateRing, update.getStringExtra(ToolsReceiver.extraName));
        // The default of true means a missing extra fails the check, as would a value of true.
        assertFalse(update.getBooleanExtra(ToolsReceiver.extraEnable, true));

        // The same request a second time must switch back to normal, so the action toggles rather
        // than sets.
        app.sendBroadcast(new Intent(ToolsReceiver.actionToolsSet)
                .putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetRing));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void airplaneToolOpensAirplaneModeSettings() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ToolsReceiver.actionToolsSet)
                .putExtra(ToolsReceiver.extraName, ToolsReceiver.actionSetAirplaneMode));
        shadowOf(Looper.getMainLooper()).idle();
        // This tool opens the airplane-mode settings screen and does not switch the mode itself.
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
