/*
 * Draws one bitmap through the element's matrix, clipped to the bitmap's bounds after that
 * transform (a bounding box once rotated). setBitmap must run before the first draw.
 */
package com.pritatec.launcher.guide.splash;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapElement extends  AnimatedElement{
    private Bitmap bitmap;

    @Override
    public void drawContent(Canvas canvas, Paint paint, State state, Matrix matrix) {
        rect.set(0 , 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        canvas.clipRect(rect);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
