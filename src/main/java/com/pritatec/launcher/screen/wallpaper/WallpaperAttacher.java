package com.pritatec.launcher.screen.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Pan/crop helper for a wallpaper preview image: fills the view's height with the image, pans it
 * sideways by the slider's offsets and captures the wallpaper to set. With scrolling on, the
 * capture is the whole image at that scale (a wallpaper that scrolls with the home screens);
 * with it off, only the visible clip (a fixed wallpaper). Touches on the view go to the touch
 * listener, and a tap to the click listener.
 */
public class WallpaperAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    private ImageView imageView;
    private final Matrix matrix = new Matrix();
    private float scale = 1.0f;
    private float baseX;
    private float baseY;
    /** Sum of all pans, kept unclamped so that panning back returns to the same place. */
    private float panX;
    private boolean scrollEnabled = true;
    private View.OnClickListener clickListener;
    private View.OnTouchListener touchListener;
    private float downX;
    private float downY;
    private boolean tapCandidate;

    /** Takes over the image view's matrix; call after its bitmap is set. */
    public void attach(ImageView view) {
        if (imageView != view) {
            if (imageView != null) {
                cleanup();
            }
            imageView = view;
            view.setOnTouchListener(this);
            view.addOnLayoutChangeListener(this);
        }
        view.setScaleType(ImageView.ScaleType.MATRIX);
        update();
    }

    /** Moves the image sideways by dx pixels, as far as its edges allow. */
    public void pan(float dx) {
        panX += dx;
        update();
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    /** True when captureClip gives only the visible clip, i.e. a fixed wallpaper. */
    public boolean isClipped() {
        return !scrollEnabled;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    /** The wallpaper bitmap, or null without an attached view or image. */
    public Bitmap captureClip() {
        ImageView view = imageView;
        Drawable drawable = view == null ? null : view.getDrawable();
        if (drawable == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Matrix drawMatrix = new Matrix();
        int width;
        if (scrollEnabled) {
            width = Math.max(1, Math.round(drawable.getIntrinsicWidth() * scale));
            drawMatrix.setScale(scale, scale);
            drawMatrix.postTranslate(0, baseY);
        } else {
            width = view.getWidth();
            drawMatrix.set(matrix);
        }
        Bitmap clip = Bitmap.createBitmap(width, view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clip);
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), drawMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        } else {
            canvas.concat(drawMatrix);
            drawable.draw(canvas);
        }
        return clip;
    }

    /** Gives the view back its own touch handling and forgets it. */
    public void cleanup() {
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView.removeOnLayoutChangeListener(this);
            imageView = null;
        }
    }

    // Scales the image to cover the view, centres it, then applies the clamped pan
    private void update() {
        ImageView view = imageView;
        Drawable drawable = view == null ? null : view.getDrawable();
        if (drawable == null) {
            return;
        }
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        scale = Math.max((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        baseX = (viewWidth - imageWidth * scale) / 2;
        baseY = (viewHeight - imageHeight * scale) / 2;
        // The image's left edge stays between 2 * baseX (right edges aligned) and 0 (left edges).
        float x = Math.max(2 * baseX, Math.min(0, baseX + panX));
        matrix.setScale(scale, scale);
        matrix.postTranslate(x, baseY);
        view.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(v, event);
        }
        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapCandidate = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    tapCandidate = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tapCandidate && clickListener != null) {
                    clickListener.onClick(v);
                }
                tapCandidate = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tapCandidate = false;
                break;
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        update();
    }
}
