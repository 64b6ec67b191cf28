/*
 * Floating image of a dragged item, cut from a larger bitmap and hosted in the launcher's drag
 * layer. showAt attaches it and positions its origin point under the touch. It then starts a 150
 * ms pickup animation whose listener grows the scale and drifts the view by a small offset. moveTo
 * later tracks the finger and adds that accumulated offset. The shared Paint carries the tint from
 * setTint, the alpha from setAlpha and the cross-fade alpha used in onDraw, so all three affect
 * the same drawing. removeFromLayer detaches the view when the drag is over.
 */
package com.pritatec.launcher.ui.dragdrop;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import com.pritatec.launcher.Launcher;
import com.pritatec.launcher.R;

public class DragView extends View {
    /**
     * Static, so every drag view shares it; the pickup listener only animates alpha toward it when
     * it is not 1.
     */
    static float targetAlpha = 1.0f;
    /**
     * Written by DragFractionListener and read in onDraw; 0 means the overlay bitmap is not drawn.
     */
    float animFraction = 0.0f;
    ValueAnimator animator;
    private Bitmap bitmap;
    private DragLayer dragLayer = null;
    private Rect dragRegion = null;
    private boolean drawn = false;
    private float initialScale = 1.0f;
    private int originX;
    private int originY;
    private Bitmap overlayBitmap;
    private Paint paint;
    private Point touchOffset = null;
    /**
     * Whole-pixel drift added by the pickup animation; moveTo adds it to every position, and reset
     * sets it back to zero.
     */
    float offsetX = 0.0f;
    float offsetY = 0.0f;

    public DragView(Launcher launcher, Bitmap foreground, int originX, int originY, int x, int y, int width, int height, float scale) {
        super(launcher);
        this.dragLayer = launcher.getDragLayer();
        this.initialScale = scale;
        Resources res = this.getResources();
        final float maxAnimOffsetX = (float) res.getDimensionPixelSize(R.dimen.dragViewOffsetX);
        final float maxAnimOffsetY = (float) res.getDimensionPixelSize(R.dimen.dragViewOffsetY);
        // End scale of the pickup animation, making the image wider by the dimension in pixels:
        // with a dimension of 10 and width 100 it is 110 / 100 = 1.1.
        final float dragViewScale = ((float) res.getDimensionPixelSize(R.dimen.dragViewScale) + (float) width) / (float) width;
        this.animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.animator.setDuration(150);
        this.animator.addUpdateListener(new DragViewAnimatorListener(this, maxAnimOffsetX, maxAnimOffsetY, scale, dragViewScale));
        // Crops the width by height region at (x, y) out of foreground; Bitmap.createBitmap throws
        // IllegalArgumentException if that region falls outside the source.
        this.bitmap = Bitmap.createBitmap(foreground, x, y, width, height);
        this.setDragRegion(new Rect(0, 0, width, height));
        this.originX = originX;
        this.originY = originY;
        // Mode 0 is MeasureSpec.UNSPECIFIED, and onMeasure ignores the specs anyway, so this only
        // gives the view its bitmap size before it is first laid out.
        int ms = MeasureSpec.makeMeasureSpec(0, 0);
        this.measure(ms, ms);
        // Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths the bitmap while the view is scaled.
        this.paint = new Paint(2);
    }

    public void setTouchOffset(Point point) {
        this.touchOffset = point;
    }

    public Point getTouchOffset() {
        return this.touchOffset;
    }

    public void setDragRegion(Rect r) {
        this.dragRegion = r;
    }

    public Rect getDragRegion() {
        return this.dragRegion;
    }

    public float getInitialScale() {
        return this.initialScale;
    }

    /**
     * Records the current horizontal scale, for example the size reached after the pickup
     * animation, as the initial scale later returned by getInitialScale.
     */
    public void captureScale() {
        this.initialScale = this.getScaleX();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(this.bitmap.getWidth(), this.bitmap.getHeight());
    }

    protected void onDraw(Canvas canvas) {
        this.drawn = true;
        // Cross-fades from the drag bitmap to the overlay bitmap while the fraction advances
        boolean drawWithOverlay = this.animFraction > 0.0f && this.overlayBitmap != null;
        if (drawWithOverlay) {
            // At a fraction of 0.4 the drag bitmap gets alpha 153 here, and the overlay below gets
            // 102. Without an overlay, the paint keeps whatever alpha setAlpha last gave it.
            int alpha = drawWithOverlay ? (int) ((1.0f - this.animFraction) * 255.0f) : 255;
            this.paint.setAlpha(alpha);
        }
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
        if (drawWithOverlay) {
            this.paint.setAlpha((int) (this.animFraction * 255.0f));
            canvas.save();
            // Scales the canvas so the overlay fills exactly the drag bitmap's size; a
            // 200-pixel-wide overlay over a 100-pixel bitmap is drawn at 0.5.
            canvas.scale(((float) this.bitmap.getWidth()) * 1.0f / ((float) this.overlayBitmap.getWidth()), ((float) this.bitmap.getHeight()) * 1.0f / ((float) this.overlayBitmap.getHeight()));
            canvas.drawBitmap(this.overlayBitmap, 0.0f, 0.0f, this.paint);
            canvas.restore();
        }
    }

    public void setOverlayBitmap(Bitmap overlayBitmap) {
        this.overlayBitmap = overlayBitmap;
    }

    /**
     * Runs the overlay cross-fade over t milliseconds with a decelerating curve. This animator is
     * not stored in a field, so cancelAnimation only reaches the pickup animator.
     */
    public void animateFraction(int t) {
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        animator.setDuration((long) t);
        animator.setInterpolator(new DecelerateInterpolator(1.5f));
        animator.addUpdateListener(new DragFractionListener(this));
        animator.start();
    }

    /**
     * A color of 0 removes the tint. Any other color is applied in SRC_ATOP mode, which colors
     * only the bitmap's non-transparent pixels.
     */
    public void setTint(int color) {
        if (this.paint == null) {
            this.paint = new Paint(2);
        }
        if (color != 0) {
            this.paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        } else {
            this.paint.setColorFilter(null);
        }
        this.invalidate();
    }

    public boolean hasDrawn() {
        return this.drawn;
    }

    /**
     * Sets both the view alpha and the paint alpha, so an alpha of 0.5 also gives the paint 127.
     */
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        this.paint.setAlpha((int) (255.0f * alpha));
        this.invalidate();
    }

    /**
     * Must run once per drag: addView throws IllegalStateException if the view already has a
     * parent. The hardware layer lasts until removeFromLayer, and customPosition tells the drag
     * layer the view is placed by its translation.
     */
    public void showAt(int x, int y) {
        this.dragLayer.addView(this);
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
        lp.width = this.bitmap.getWidth();
        lp.height = this.bitmap.getHeight();
        lp.customPosition = true;
        this.setLayoutParams(lp);
        // With x = 300 and originX = 40, the view's left edge goes to 260, so the origin point
        // sits under the touch.
        this.setTranslationX((float) (x - this.originX));
        this.setTranslationY((float) (y - this.originY));
        this.animator.start();
    }

    public void cancelAnimation() {
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
    }

    /**
     * Only the stored drift is cleared; the view moves to its undrifted position at the next
     * moveTo call.
     */
    public void reset() {
        this.offsetY = 0.0f;
        this.offsetX = 0.0f;
        this.requestLayout();
    }

    void moveTo(int x, int y) {
        // The offsets are cast to int here as well, so fractional drift never shifts the view.
        this.setTranslationX((float) (x - this.originX + ((int) this.offsetX)));
        this.setTranslationY((float) (y - this.originY + ((int) this.offsetY)));
    }

    void removeFromLayer() {
        ViewParent parent = this.getParent();
        // Leaves an already detached view alone; otherwise it drops the hardware layer before
        // leaving the drag layer.
        if (parent != null) {
            this.setLayerType(View.LAYER_TYPE_NONE, null);
            this.dragLayer.removeView(this);
        }
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
}
