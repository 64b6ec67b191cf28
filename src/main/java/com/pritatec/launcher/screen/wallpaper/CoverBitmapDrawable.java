/*
 * Draws a bitmap scaled to cover a view, cropping whatever overflows. updateMatrix uses the larger
 * of the two axis scales so both dimensions are filled. bindToView computes the matrix at once if
 * the view already has a size, or hands off to a CoverLayoutListener until it does.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pritatec.launcher.LauncherApplication;

public class CoverBitmapDrawable extends Drawable {

    private Bitmap bitmap;
    private Paint paint;
    private Matrix matrix;

    public CoverBitmapDrawable(Bitmap bitmap) {
        this.paint = new Paint();
        this.matrix = new Matrix();

        this.bitmap = bitmap;
        this.paint.setAntiAlias(true);
    }

    public void bindToView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width != 0 && height != 0) {
            updateMatrix(width, height);
        } else {
            ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new CoverLayoutListener(this, view));
        }
    }

    final void updateMatrix(int viewWidth, int viewHeight) {
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        // Example: a 100x200 view and a 50x50 bitmap give max(2, 4) = 4, a 200x200 image that
        // overflows the width by 100.
        float scale = Math.max(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
        matrix.setScale(scale, scale);
        if (!LauncherApplication.isDebugFlag()) {
            // Centers by shifting half the overflow on each axis: (100 - 200) / 2 = -50 on x in
            // the example above, 0 on y. When isDebugFlag() is true this step is skipped and the
            // image stays anchored top-left.
            matrix.postTranslate((viewWidth - bitmapWidth * scale) / 2.0f,
                    (viewHeight - bitmapHeight * scale) / 2.0f);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // A recycled bitmap can't be drawn, so that frame is left blank.
        if (!bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        canvas.restore();
    }

    public boolean isEmpty() {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * Alpha and color filters are ignored, so the bitmap always draws with the plain anti-aliased
     * paint.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }
}
