/*
 * Starts DismissKeyguardActivity and checks two things: its window asks the system to dismiss the
 * keyguard, and the "action_CLOSE_KEYGUARD_ACTICITY" broadcast finishes it. As in the other tests,
 * the host property is first set to the dead loopback address.
 */
package com.pritatec.launcher.lockscreen_carousel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.pritatec.launcher.activity.setting.SettingsJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The carousel lock screen's keyguard screen asks to dismiss the keyguard and closes on the close broadcast. */
@RunWith(RobolectricTestRunner.class)
public class DismissKeyguardTest {
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }

    @Test
    public void closeBroadcastFinishesTheKeyguardScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DismissKeyguardActivity.class);
        // Resolving the intent shows the activity is declared in the manifest, not only buildable.
        assertTrue(app.getPackageManager().resolveActivity(intent, 0) != null);
        DismissKeyguardActivity activity = Robolectric.buildActivity(DismissKeyguardActivity.class, intent)
                .setup().get();
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);
        // The activity stays open until the broadcast arrives.
        assertFalse(activity.isFinishing());

        app.sendBroadcast(new Intent("action_CLOSE_KEYGUARD_ACTICITY"));
        // The broadcast is delivered on the main looper, so the looper must be idled before
        // isFinishing changes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
