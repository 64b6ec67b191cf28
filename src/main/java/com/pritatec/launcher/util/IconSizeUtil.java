package com.pritatec.launcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Icon sizing: drawables and bitmaps redrawn at a given size.
 */
public class IconSizeUtil {
    /** Drawable level with which icons are drawn in their normal state. */
    public static final int DEFAULT_LEVEL = 0;

    /** The drawable redrawn into a width x height bitmap. */
    public static Drawable resize(Drawable drawable, Context context, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        android.graphics.Rect old = new android.graphics.Rect(drawable.getBounds());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(old);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The bitmap scaled into width x height (0 for either: the screen's) the way the scale type
     * says: CENTER_CROP fills and crops, anything else fits inside.
     */
    public static Bitmap scaleBitmap(int width, int height, Bitmap source, ImageView.ScaleType type) {
        if (width <= 0) {
            width = DisplayUtil.getScreenWidth();
        }
        if (height <= 0) {
            height = DisplayUtil.getScreenHeight();
        }
        Matrix matrix = new Matrix();
        RectF src = new RectF(0, 0, source.getWidth(), source.getHeight());
        RectF dst = new RectF(0, 0, width, height);
        if (type == ImageView.ScaleType.CENTER_CROP) {
            float scale = Math.max(width / src.width(), height / src.height());
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - src.width() * scale) / 2f, (height - src.height() * scale) / 2f);
        } else {
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, null);
        return result;
    }
}
