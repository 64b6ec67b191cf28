/*
 * Image view driven by AsyncImageView that shows a fixed loading background, shows the failed
 * drawable with no bitmap, center-crops a loaded bitmap, and can lay a resource mask color over
 * everything.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.AsyncImageView;

public class WallpaperImageView extends AsyncImageView {

    private boolean masked;
    private int maskColor;

    public WallpaperImageView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        initMaskColor();
    }

    public WallpaperImageView(Context context, AttributeSet set) {
        super(context, set);
        initMaskColor();
    }

    public WallpaperImageView(Context context) {
        super(context);
        initMaskColor();
    }

    private void initMaskColor() {
        // Read once at construction and painted over the content whenever masked is set.
        maskColor = getResources().getColor(R.color.wallpaper_lib_mask_color);
    }

    @Override
    public void setLoadingDrawable(Drawable placeholder) {
        // The given placeholder is not used; the wallpaper_loading background always is.
        setBackgroundResource(R.drawable.wallpaper_loading);
    }

    @Override
    public void setFailedDrawable(Drawable drawable) {
        // The bitmap is cleared so that only the fallback background shows.
        setBackgroundDrawable(drawable);
        setImageBitmap(null);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        setScaleType(ScaleType.CENTER_CROP);
        setImageBitmap(bitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        // White is painted first so transparent areas appear white. The mask is painted after
        // super.draw so it covers the image.
        canvas.drawColor(Color.WHITE);
        super.draw(canvas);
        if (masked) {
            canvas.drawColor(maskColor);
        }
    }

    public void setMasked(boolean flag) {
        // Redraws only when the flag actually changes.
        if (masked != flag) {
            masked = flag;
            invalidate();
        }
    }

    @Override
    public boolean isAttachedCompat() {
        // Before API 19, having a parent is used as the attached test because isAttachedToWindow
        // is unavailable there.
        return Build.VERSION.SDK_INT < 19 ? getParent() != null : isAttachedToWindow();
    }
}
