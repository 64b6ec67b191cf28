/*
 * Feeds CropImageActivity a 400x200 PNG and crop settings in the intent extras, checks the cropped
 * bitmap's size, presses save and reads back the result. The result must be RESULT_OK, with the
 * saved file's URI carried as the intent's action, and the file at the save path must be
 * non-empty. It runs under a plain Application with Robolectric's legacy graphics mode.
 */
package com.pritatec.launcher.cropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** T3: the lock-screen editors crop a picked photo to the screen's shape and read it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CropImageTest {

    /**
     * Gives each run a fresh folder for the source photo and the crop.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesTheCropAndAnswersWithItsFileUri() throws Exception {
        File photo = folder.newFile("photo.png");
        // An all-black 400x200 image written as PNG; only its size matters for the crop.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        CorpImageParas paras = new CorpImageParas(100, 100, 50, 50);
        // The crop subfolder is not created here, so the save itself must produce it.
        paras.setSavePath(new File(folder.getRoot(), "crop/out.tmp").getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
        // Each setting is copied from the params object under the extra key the activity reads.
        intent.putExtra("aspectX", paras.getAspectX());
        intent.putExtra("aspectY", paras.getAspectY());
        intent.putExtra("outputX", paras.getOutputX());
        intent.putExtra("outputY", paras.getOutputY());
        intent.putExtra("scale", paras.getScale());
        intent.putExtra("scaleUpIfNeeded", paras.getScaleUpIfNeeded());
        intent.putExtra("savePath", paras.getSavePath());
        // The photo is passed as a file URI in the intent's data.
        intent.setData(Uri.fromFile(photo));

        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // The centred square of a 400x200 picture is 200x200, then scaled to the output size.
        assertEquals(50, activity.crop().getWidth());
        assertEquals(50, activity.crop().getHeight());
        // The save button is reached by position, not by id: the first child of the content frame,
        // its second child, then that child's second child. A layout change that reorders these
        // breaks the test.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View save = ((ViewGroup) buttons.getChildAt(1)).getChildAt(1);
        save.performClick();

        ShadowActivity shadow = org.robolectric.Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The URI is compared as the result intent's action, not its data.
        assertEquals(Uri.fromFile(new File(paras.getSavePath())).toString(), shadow.getResultIntent().getAction());
        assertTrue(new File(paras.getSavePath()).length() > 0);
    }
}
