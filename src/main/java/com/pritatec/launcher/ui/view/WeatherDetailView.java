/*
 * Layout that paints a stretched background bitmap under its children and dims it with a
 * translucent color. setBitmap swaps the image and requests a redraw.
 */
package com.pritatec.launcher.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pritatec.launcher.R;

public class WeatherDetailView extends RelativeLayout {

    private Bitmap bitmap;
    private Paint paint = new Paint();
    private Rect bounds = new Rect();

    public WeatherDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A layout skips onDraw unless this is cleared.
        setWillNotDraw(false);
    }

    public WeatherDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public WeatherDetailView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap is scaled to fill this rectangle.
        bounds.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Falls back to the current size if onSizeChanged has not filled bounds yet.
        if (bounds.isEmpty()) {
            bounds.set(0, 0, getWidth(), getHeight());
        }
        if (null != this.bitmap) {
            // A null source rect draws the whole bitmap, stretched to bounds without keeping its
            // aspect ratio. The color drawn next covers the full canvas, and children are drawn
            // afterwards on top.
            canvas.drawBitmap(bitmap, null, bounds, paint);
            canvas.drawColor(getResources().getColor(R.color.black50));
        }
    }

}
