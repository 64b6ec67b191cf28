package com.pritatec.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.setting.SettingsJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** The DIY editor puts the slogan on the cropped photo and saves picture and design. */
@RunWith(RobolectricTestRunner.class)
public class DiyLockScreenEditorTest {
    /** Whatever the app asks at its start stays on loopback (a closed port). */
    @BeforeClass
    public static void loopbackHost() {
        System.setProperty("launcher.api.host", SettingsJobsTest.LOOPBACK);
    }


    @Test
    public void saveWritesPictureAndDesignAndReturnsThePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the cropped photo the lock-screen settings hand over
        DIYLockScreenActivity.cachedBitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        // turning the screen makes the editor anew, still with the photo
        DIYLockScreenActivity editor = Robolectric.buildActivity(DIYLockScreenActivity.class,
                new Intent(app, DIYLockScreenActivity.class)).setup().recreate().get();

        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.common_title_right).performClick();
        for (int i = 0; i < 500 && !editor.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String picture = shadow.getResultIntent().getStringExtra("diy_photo_path");
        assertTrue(new File(picture).length() > 0);
        String design = new String(Files.readAllBytes(new File(picture.replace(".jpg", ".data")).toPath()), "UTF-8");
        assertTrue(design.contains(app.getString(R.string.diy_ls_default_slogan)));
    }
}
