package com.pritatec.launcher.lockscreen_carousel.model;

import android.graphics.Bitmap;

/**
 * Scales lock-screen key and dot images by a factor.
 */
public class BitmapScaler {

    public static Bitmap scale(Bitmap bitmap, float scale) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
