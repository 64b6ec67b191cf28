/*
 * Follows the lock-screen path from the guide screen: a tap inside the cling rectangle opens
 * LockScreenSettingActivity. Its lock switch stores CarouselEnabled as "true", starts
 * LockscreenNCarouselService with the wake extra, and then shows as selected. With a code saved in
 * PasswordProvider, the carousel row shows a digit pad and opens CarouselSettingActivity only
 * after the right keys. stored reads values back through the CarouselModel URI.
 */
package com.pritatec.launcher.lockscreen_carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.LauncherClingActivity;
import com.pritatec.launcher.activity.setting.SettingsJobsTest;
import com.pritatec.launcher.lockscreen_carousel.model.CarouselModel;
import com.pritatec.launcher.lockscreen_carousel.provider.PasswordProvider;
import com.pritatec.launcher.lockscreen_carousel.service.LockscreenNCarouselService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The guide leads to the carousel lock screen settings, whose switch stores the lock as on
 * and wakes the lock service; the carousel row opens the carousel settings, after the right code
 * when one is set.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenSettingsTest {
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }

    /**
     * Same reader as in CarouselSettingsTest: the first column of the first row, with no null
     * check on the cursor.
     */
    private static String stored(Application app, String key) {
        Cursor cursor = app.getContentResolver().query(CarouselModel.URI, new String[] {key}, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }

    @Test
    public void guideOpensSettingsWhoseSwitchTurnsTheLockOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent cling = new Intent(app, LauncherClingActivity.class)
                .putExtra("intene_data_cling_rect", new RectF(0, 0, 200, 200));
        LauncherClingActivity guide = Robolectric.buildActivity(LauncherClingActivity.class, cling).setup().get();
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at (100, 100) lies inside the 200x200 rectangle passed in
        // "intene_data_cling_rect", and it leads the guide to start the settings screen.
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
        Intent open = shadowOf(guide).getNextStartedActivity();
        assertEquals(LockScreenSettingActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(app.getPackageManager().resolveActivity(open, 0) != null);

        LockScreenSettingActivity settings = Robolectric.buildActivity(LockScreenSettingActivity.class, open)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View lockToggle = settings.findViewById(R.id.ls_lock_toggle);
        assertTrue(!lockToggle.isSelected());
        lockToggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true", stored(app, "CarouselEnabled"));
        // Other services may have been started first, so recorded starts are skipped until the
        // lock service's.
        Intent wake = shadowOf(app).getNextStartedService();
        while (!LockscreenNCarouselService.class.getName().equals(wake.getComponent().getClassName())) {
            wake = shadowOf(app).getNextStartedService();
        }
        assertTrue(wake.getBooleanExtra("intent_data_LAUNCHER_WAKE", false));
        // The value is already stored, but the switch turns selected only later, so it is polled
        // for up to 500 rounds of idle plus 10 ms.
        for (int i = 0; i < 500 && !lockToggle.isSelected(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(lockToggle.isSelected());

        // with a code set, the carousel settings open only after the right code
        PasswordProvider.getInstance().savePassword("2580");
        settings.findViewById(R.id.ls_carousel_entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pad is added as the last child of the content view.
        DigitPassWordView pad = (DigitPassWordView) settings.getContentView()
                .getChildAt(settings.getContentView().getChildCount() - 1);
        // Presses the view with id 1 four times, a wrong entry.
        for (int key : new int[] {1, 1, 1, 1}) {
            pad.findViewById(key).performClick();
        }
        // Advances the main looper by a second of clock time so the pad finishes with the wrong
        // entry; no activity may have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(settings).getNextStartedActivity());
        // Then presses the views with ids 2, 5, 8 and 11, after which the carousel settings open.
        for (int key : new int[] {2, 5, 8, 11}) {
            pad.findViewById(key).performClick();
        }
        Intent carousel = shadowOf(settings).getNextStartedActivity();
        assertEquals(CarouselSettingActivity.class.getName(), carousel.getComponent().getClassName());
    }
}
