/*
 * Drives DIYLockScreenActivity from a pending bitmap through a recreate, two texts and a save.
 * Typing into the shared input edits whichever DIYTextView is current, and adding a text makes a
 * new current one. Touching an earlier text makes it current again and loads its words back into
 * the input. Saving finishes with RESULT_OK and a picture path. Beside the picture, a .data file
 * holds the texts as a JSON array, in order, with their positions.
 */
package com.pritatec.launcher.lockscreen_carousel.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.setting.SettingsJobsTest;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** The carousel's DIY editor writes texts on the picture and saves picture and design. */
@RunWith(RobolectricTestRunner.class)
public class CarouselDiyEditorTest {
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }

    @Test
    public void writtenTextIsSavedWithThePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The picture is handed over through a static before the activity is built, not through
        // the intent.
        DIYLockScreenActivity.setPendingBitmap(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        ActivityController<DIYLockScreenActivity> controller = Robolectric.buildActivity(DIYLockScreenActivity.class,
                new Intent(app, DIYLockScreenActivity.class)).setup();
        // turning the screen makes the editor anew, still with the picture
        DIYLockScreenActivity editor = controller.recreate().get();
        assertFalse(editor.isFinishing());
        // Lets the panel finish its first layout before its text views are read.
        shadowOf(Looper.getMainLooper()).idle();
        DIYPanelView panel = (DIYPanelView) editor.findViewById(R.id.diy_panel);
        // A new editor starts with one text holding the default slogan.
        assertEquals(app.getString(R.string.diy_ls_default_slogan), panel.getCurrDIYTextView().getText().toString());

        EditText input = (EditText) editor.findViewById(R.id.diy_text_input);
        input.setText("Sea breeze");
        DIYTextView first = panel.getCurrDIYTextView();
        assertEquals("Sea breeze", first.getText().toString());
        // A second text: the first keeps its words, and tapping it again brings them back to the line.
        editor.findViewById(R.id.diy_add_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        input.setText("Second line");
        // A bare ACTION_DOWN at (1, 1) on the first text is enough to select it.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("Sea breeze", input.getText().toString());
        // The title bar's right button saves. The save finishes the activity later, so it is
        // polled for up to 500 rounds of idle plus 10 ms.
        editor.findViewById(R.id.common_title_right).performClick();
        for (int i = 0; i < 500 && !editor.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String picture = shadow.getResultIntent().getStringExtra("diy_photo_path");
        assertTrue(new File(picture).length() > 0);
        // The design file sits at the picture's path with .jpg replaced by .data.
        String design = new String(Files.readAllBytes(new File(picture.replace(".jpg", ".data")).toPath()), "UTF-8");
        JSONArray texts = new JSONArray(design);
        assertEquals("Sea breeze", texts.getJSONObject(0).getString("text"));
        assertEquals("Second line", texts.getJSONObject(1).getString("text"));
        // The second text must sit at least one panel child's height below the first, so the added
        // text is placed clear of it.
        assertTrue(texts.getJSONObject(1).getDouble("translationY") >= texts.getJSONObject(0).getDouble("translationY")
                + panel.getChildAt(0).getHeight());
    }
}
