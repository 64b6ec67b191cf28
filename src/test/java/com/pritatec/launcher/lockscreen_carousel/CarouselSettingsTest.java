/*
 * Opens CarouselSettingActivity and walks its settings in order. The frequency option refuses to
 * open while the carousel is off, and the main switch stores CarouselEnabled. A picked frequency
 * is stored as its list index. A photo chosen through ScanSinglePhotoActivity is stored in
 * PhotoPaths and added to the grid. Each step reads the value back through the CarouselModel URI.
 */
package com.pritatec.launcher.lockscreen_carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.ScanSinglePhotoActivity;
import com.pritatec.launcher.activity.setting.SettingsJobsTest;
import com.pritatec.launcher.lockscreen_carousel.model.CarouselModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The carousel settings switch the carousel on, then save a frequency and picked photos. */
@RunWith(RobolectricTestRunner.class)
public class CarouselSettingsTest {
    /** Whatever the app asks at its start stays on loopback (a closed port). */
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }


    /**
     * Reads the first column of the first row for one key. It does not check for a null cursor, so
     * a failed query shows up as an exception.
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

    /**
     * The frequency view's tag stays null until the stored settings are loaded, so it serves as
     * the ready signal, polled for up to 500 rounds of idle plus 10 ms.
     */
    private static void idleUntilLoaded(CarouselSettingActivity activity) throws InterruptedException {
        for (int i = 0; i < 500 && activity.frequencyView.getTag() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void switchOnThenFrequencyAndPhotosAreSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the intent the lock-screen settings send (openCarouselSetting)
        CarouselSettingActivity activity = Robolectric.buildActivity(CarouselSettingActivity.class,
                new Intent(app, CarouselSettingActivity.class)).setup().get();
        idleUntilLoaded(activity);
        // Tag 0 is the frequency index loaded before any is chosen.
        assertEquals(0, activity.frequencyView.getTag());

        // options stay shut while the carousel is off
        activity.frequencyView.performClick();
        // No dialog has been shown yet, so null means the click while off opened nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.allToggleView.performClick();
        assertTrue(activity.allToggleView.isSelected());
        assertEquals("true", stored(app, "CarouselEnabled"));

        activity.frequencyView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 2 sets the label to the third entry of carousel_frequencies and stores
        // "2", the index rather than the label.
        shadowOf(dialog).clickOnItem(2);
        String[] frequencies = app.getResources().getStringArray(R.array.carousel_frequencies);
        assertEquals(frequencies[2], activity.frequencyView.getText().toString());
        assertEquals("2", stored(app, "Frequency"));

        // the grid's add cell opens the photo picker, which answers with a picked photo
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.photo_list);
        // Lets the grid lay out so that child 0, the add cell, exists.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).performClick();
        // The picker is started for a result; the test answers it by hand with the path in
        // "intent_data_photo".
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanSinglePhotoActivity.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent().putExtra("intent_data_photo", "/sdcard/DCIM/beach.jpg");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        // A single photo is stored as its bare path.
        assertEquals("/sdcard/DCIM/beach.jpg", stored(app, "PhotoPaths"));
        // the photo and the add cell
        assertEquals(2, activity.photoAdapter.getItemCount());
    }
}
