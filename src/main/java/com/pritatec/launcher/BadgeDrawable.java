/*
 * Drawable that paints a bitmap, optionally with a second drawable behind it, and overlays a count
 * badge at the top-right corner while the drawable is visible and the count is positive. Intrinsic
 * and minimum sizes come from the bitmap and are fixed at construction, 0 by 0 when it is null.
 * The constructor calls setVisible(false, false), so no badge shows until a caller makes the
 * drawable visible and passes a count to setCount.
 */
package com.pritatec.launcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class BadgeDrawable extends Drawable {
    private Bitmap noteBitmap;
    /**
     * Starts at -1, so draw shows no badge until setCount passes a positive value.
     */
    private int count = -1;
    private Drawable icon;
    private int height;
    private final Paint paint;
    private final Paint textPaint;
    private int width;
    private int alpha;
    public Bitmap bitmap;

    public BadgeDrawable(Bitmap bitmap) {
        this(bitmap, null);
    }

    public BadgeDrawable(Bitmap bitmap, Drawable drawable) {
        // Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths the bitmap when it is scaled.
        this.paint = new Paint(2);
        this.alpha = 255;
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            this.width = this.bitmap.getWidth();
            this.height = this.bitmap.getHeight();
        } else {
            this.height = 0;
            this.width = 0;
        }
        setVisible(false, false);
        this.textPaint = new Paint();
        // -1 is opaque white as an ARGB int, so the badge text is white.
        this.textPaint.setColor(-1);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.icon = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.bitmap != null) {
            Rect bounds = getBounds();
            if (this.icon != null) {
                // The icon is sized to the bitmap and moved down by 6% of its height, e.g. 6 px
                // for a 100 px bitmap, before the bitmap is drawn over it.
                this.icon.setBounds(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
                this.icon.getBounds().offsetTo(bounds.left, bounds.top + ((int) (0.06f * ((float) this.bitmap.getHeight()))));
                this.icon.draw(canvas);
            }
            canvas.drawBitmap(this.bitmap, (float) bounds.left, (float) bounds.top, this.paint);
            // The badge art depends on the count: 1 to 9 uses note1, 10 to 99 uses note2, and 100
            // or more uses note3 with the text 99+. For example, 7 gives note1 showing 7 and 150
            // gives note3 showing 99+.
            if (isVisible() && this.count > 0) {
                if (this.count < 10) {
                    this.noteBitmap = BitmapFactory.decodeResource(LauncherApplication.getInstance().getResources(), R.drawable.note1);
                    // The resource is decoded on each draw, and a bitmap one pixel narrower and
                    // shorter is taken from it to draw the count into.
                    Bitmap createBitmap = Bitmap.createBitmap(this.noteBitmap, 0, 0, this.noteBitmap.getWidth() - 1, this.noteBitmap.getHeight() - 1);
                    this.textPaint.setAntiAlias(true);
                    this.textPaint.setTextAlign(Paint.Align.CENTER);
                    // Text size is 60% of the badge height using integer division, and the
                    // baseline sits at 70%, centered horizontally; e.g. a 40 px badge gets 24 px
                    // text on a baseline at 28 px.
                    this.textPaint.setTextSize((float) ((createBitmap.getHeight() * 60) / 100));
                    new Canvas(createBitmap).drawText(String.valueOf(this.count), ((float) createBitmap.getWidth()) / 2.0f, (createBitmap.getHeight() * 70) / 100.0f, this.textPaint);
                    // The badge's right edge lands 12 px right of the bounds and its top 12 px
                    // above them, so it overhangs the corner.
                    canvas.drawBitmap(createBitmap, (float) ((bounds.right - createBitmap.getWidth()) + 12), (float) (bounds.top - 12), null);
                } else if (this.count < 100) {
                    this.noteBitmap = BitmapFactory.decodeResource(LauncherApplication.getInstance().getResources(), R.drawable.note2);
                    Bitmap createBitmap2 = Bitmap.createBitmap(this.noteBitmap, 0, 0, this.noteBitmap.getWidth() - 1, this.noteBitmap.getHeight() - 1);
                    this.textPaint.setAntiAlias(true);
                    this.textPaint.setTextAlign(Paint.Align.CENTER);
                    this.textPaint.setTextSize((float) ((createBitmap2.getHeight() * 60) / 100));
                    new Canvas(createBitmap2).drawText(String.valueOf(this.count), ((float) createBitmap2.getWidth()) / 2.0f, (createBitmap2.getHeight() * 70) / 100.0f, this.textPaint);
                    canvas.drawBitmap(createBitmap2, (float) ((bounds.right - createBitmap2.getWidth()) + 12), (float) (bounds.top - 12), null);
                } else {
                    this.noteBitmap = BitmapFactory.decodeResource(LauncherApplication.getInstance().getResources(), R.drawable.note3);
                    Bitmap createBitmap3 = Bitmap.createBitmap(this.noteBitmap, 0, 0, this.noteBitmap.getWidth() - 1, this.noteBitmap.getHeight() - 1);
                    this.textPaint.setAntiAlias(true);
                    this.textPaint.setTextAlign(Paint.Align.CENTER);
                    this.textPaint.setTextSize((float) ((createBitmap3.getHeight() * 60) / 100));
                    new Canvas(createBitmap3).drawText("99+", ((float) createBitmap3.getWidth()) / 2.0f, (createBitmap3.getHeight() * 70) / 100.0f, this.textPaint);
                    canvas.drawBitmap(createBitmap3, (float) ((bounds.right - createBitmap3.getWidth()) + 12), (float) (bounds.top - 12), null);
                }
            }
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, reported whatever the bitmap holds.
        return -3;
    }

    @Override
    public void setAlpha(int alpha) {
        // Kept separately because getAlpha returns this value rather than reading the paint; it
        // affects only the bitmap's paint, not the icon or the badge, which is drawn with a null
        // paint.
        this.alpha = alpha;
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        this.paint.setFilterBitmap(filter);
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public int getMinimumWidth() {
        return this.width;
    }

    @Override
    public int getMinimumHeight() {
        return this.height;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
