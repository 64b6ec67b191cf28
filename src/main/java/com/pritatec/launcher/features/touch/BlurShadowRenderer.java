package com.pritatec.launcher.features.touch;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Turns an icon snapshot into its pressed look: a blurred glow of the icon's shape behind a
 * solid outline of it.
 */
public class BlurShadowRenderer {
    /** Room, in pixels, that the glow needs around the icon (half on each side). */
    public static final int blurSize = 12;

    private final Paint blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BlurShadowRenderer() {
        blurPaint.setMaskFilter(new BlurMaskFilter(blurSize / 2f, BlurMaskFilter.Blur.OUTER));
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Replaces the content of bitmap, drawn through canvas, with its glow in glowColor and its
     * outline in outlineColor.
     */
    public void drawShadow(Bitmap bitmap, Canvas canvas, int glowColor, int outlineColor) {
        Bitmap shape = bitmap.extractAlpha();
        int[] offset = new int[2];
        Bitmap glow = shape.extractAlpha(blurPaint, offset);
        canvas.drawPaint(erasePaint);
        drawPaint.setColor(glowColor);
        canvas.drawBitmap(glow, offset[0], offset[1], drawPaint);
        drawPaint.setColor(outlineColor);
        canvas.drawBitmap(shape, 0, 0, drawPaint);
        glow.recycle();
        shape.recycle();
    }
}
