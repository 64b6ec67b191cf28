package com.pritatec.launcher.cropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Image crop (T3): the crop screen saves the cut to the asked file and hands back its uri. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageCropTest {

    @Test
    public void savesTheCutToTheAskedFileAndReturnsItsUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        // the request as the lock-screen settings send it
        CorpImageParas para = new CorpImageParas(480, 800, 480, 800);
        para.setSavePath(new File(app.getCacheDir(), para.hashCode() + ".tmp").getPath());
        Intent intent = new Intent(app, CropImageActivity.class);
        intent.putExtra("aspectX", para.getAspectX());
        intent.putExtra("aspectY", para.getAspectY());
        intent.putExtra("outputX", para.getOutputX());
        intent.putExtra("outputY", para.getOutputY());
        intent.putExtra("scale", para.getScale());
        intent.putExtra("setWallpaper", para.getSetWallpaper());
        intent.putExtra("noFaceDetection", para.getNoFaceDetection());
        intent.putExtra("scaleUpIfNeeded", para.getScaleUpIfNeeded());
        intent.putExtra("savePath", para.getSavePath());
        intent.setData(Uri.fromFile(picture));

        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().getAction().isEmpty());
        assertTrue(new File(para.getSavePath()).length() > 0);
    }
}
