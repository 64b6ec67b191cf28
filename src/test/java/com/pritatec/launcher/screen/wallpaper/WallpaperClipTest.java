package com.pritatec.launcher.screen.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Wallpaper preview and set: the slider pans the image within its edges; a fixed wallpaper is
 * the visible clip, a rolling one the whole image at the preview's height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WallpaperClipTest {

    @Test
    public void fixedCapturesTheVisibleClipAndRollingTheWholeWidth() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 100, 100);
        WallpaperAttacher attacher = new WallpaperAttacher();
        attacher.attach(view);

        // Scaled to the view's height (0.5), the image is 200 wide; a long pan stops at its right edge.
        attacher.pan(-1000f);
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        assertEquals(0.5f, values[Matrix.MSCALE_X], 1e-4f);
        assertEquals(-100f, values[Matrix.MTRANS_X], 1e-3f);

        attacher.setScrollEnabled(false);
        Bitmap clip = attacher.captureClip();
        assertTrue(attacher.isClipped());
        assertEquals(100, clip.getWidth());
        assertEquals(100, clip.getHeight());

        attacher.setScrollEnabled(true);
        Bitmap whole = attacher.captureClip();
        assertFalse(attacher.isClipped());
        assertEquals(200, whole.getWidth());
        assertEquals(100, whole.getHeight());
    }
}
