/*
 * Saves two bitmaps into the DIY folder and opens the lock screen settings. The test checks that
 * the add tile asks for a photo, then uses pictures by grid position and reads the saved choice
 * back through a fresh LockScreenSettings each time. It then switches to the number style and
 * enters the same four-digit code twice on the DigitPassWordView. findText and findPad walk the
 * view tree, since dialogs and pages appear without fixed ids, and idle advances the main looper
 * by a second so delayed posts also run.
 */
package com.pritatec.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.setting.SettingsJobsTest;
import com.pritatec.launcher.screen.lockscreen.DigitPassWordView;
import com.pritatec.launcher.screen.lockscreen.data.LockScreenSettings;
import com.pritatec.launcher.util.FileUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

/**
 * The lock screen settings take two pictures in turn as the lock screen and the number code
 * as unlock style, and keep them where the lock service reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenStyleSettingsTest {
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }

    /**
     * The search is depth-first over children from last to first, so a match in a later-added
     * child wins over an earlier one with the same text; it returns null when nothing matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // idleFor runs everything posted with a delay of up to a second, not only work that is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * This taps the tile at the given grid position, then the "use" button that the tap brings up.
     */
    private static void use(LockScreenSettingActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.diy_ls_xgridview);
        grid.getChildAt(position).performClick();
        idle();
        View root = activity.findViewById(android.R.id.content);
        findText(root, activity.getString(R.string.ls_style_use)).performClick();
        idle();
    }

    @Test
    public void twoPicturesAndTheNumberStyleAreKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        // Two pictures are saved, named 1000.jpg and 2000.jpg, so the grid holds them after the
        // add tile.
        FileUtils.saveBitmap(FileUtils.diyDir + "/1000.jpg", picture);
        FileUtils.saveBitmap(FileUtils.diyDir + "/2000.jpg", picture);
        Intent intent = new Intent(app, LockScreenSettingActivity.class);
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        LockScreenSettingActivity activity = Robolectric.buildActivity(LockScreenSettingActivity.class, intent)
                .setup().get();
        idle();

        // the add tile asks for a photo to make a new picture from
        activity.findViewById(R.id.wallpaper_lib_loacal_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanSinglePhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker has to be started with the activity's own photo request code so its result is
        // handled as a new picture.
        assertEquals(activity.REQUEST_PICK_PHOTO, pick.requestCode);

        // the grid: the add tile, then the newest picture first
        use(activity, 2);
        // With the add tile at 0, position 2 holds 1000.jpg and position 1 holds 2000.jpg.
        assertEquals(FileUtils.diyDir + "/1000.jpg", new LockScreenSettings(null).getCurrentPath());
        // Using a picture also turns the lock on.
        assertTrue(new LockScreenSettings(null).isLockEnabled());
        use(activity, 1);
        assertEquals(FileUtils.diyDir + "/2000.jpg", new LockScreenSettings(null).getCurrentPath());

        // the style page, then the number code entered twice
        activity.findViewById(R.id.common_title_right).performClick();
        idle();
        View root = activity.findViewById(android.R.id.content);
        findText(root, activity.getString(R.string.ls_style_number)).performClick();
        idle();
        DigitPassWordView pad = null;
        // The pad may appear and fill in later, so this waits up to 50 idle rounds until its key
        // with view id 1 exists.
        for (int i = 0; i < 50 && (pad == null || pad.findViewById(1) == null); i++) {
            pad = findPad(root);
            idle();
        }
        // The keys are found by view ids equal to their digits, and the code 1357 is entered
        // twice, the second time as its confirmation.
        for (int round = 0; round < 2; round++) {
            for (int key : new int[] {1, 3, 5, 7}) {
                pad.findViewById(key).performClick();
            }
            idle();
        }
        assertEquals(LockScreenSettings.TYPE_NUMBER, new LockScreenSettings(null).getLockType());
        // The pad must accept the stored code.
        assertTrue(pad.checkPassword("1357"));
    }

    /**
     * This is a depth-first search in child order that returns the first DigitPassWordView found,
     * or null.
     */
    private static DigitPassWordView findPad(View view) {
        if (view instanceof DigitPassWordView) {
            return (DigitPassWordView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                DigitPassWordView found = findPad(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
