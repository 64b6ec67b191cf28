/*
 * Image view for wallpaper thumbnails that shows a loading placeholder, then fades the loaded
 * bitmap in from alpha 0 to 255 over 300 ms after a 100 ms delay. setTag and showPlaceholder reset
 * the view to the placeholder and arm the fade, and showBitmap uses it once. draw paints white
 * under the image and, while highlighted, a colour overlay on top.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.AsyncImageView;

public class WallpaperCover extends AsyncImageView implements AnimatorUpdateListener {
    private ValueAnimator fadeAnimator;
    private BitmapDrawable imageDrawable;
    /**
     * True after showBitmap and false after setFailedDrawable; the placeholder does not change it.
     */
    private boolean hasImage;
    /**
     * Set by setTag and showPlaceholder, and cleared by showBitmap, so only the first bitmap after
     * a reset fades in.
     */
    private boolean fadeInPending;
    private boolean highlighted;
    private int overlayColor;

    public WallpaperCover(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFadeAnimator();
    }

    public WallpaperCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFadeAnimator();
    }

    public WallpaperCover(Context context) {
        super(context);
        initFadeAnimator();
    }

    private void initFadeAnimator() {
        // The values 0 to 255 fit the range BitmapDrawable.setAlpha takes, and onAnimationUpdate
        // applies the animated value as the image alpha.
        fadeAnimator = ValueAnimator.ofInt(new int[]{0, 255}).setDuration(300L);
        fadeAnimator.setStartDelay(100L);
        fadeAnimator.addUpdateListener(this);
        // Colour drawn over the image while it is highlighted.
        overlayColor = getResources().getColor(R.color.highlight_overlay);
    }

    @Override
    public void showBitmap(Bitmap result) {
        hasImage = true;
        imageDrawable = new BitmapDrawable(getResources(), result);
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Fades only when showPlaceholder or setTag came first. Otherwise the
        // image appears at full alpha at once. Alpha is set to 0 before the call so the first
        // frame is not drawn opaque.
        if (fadeInPending) {
            imageDrawable.setAlpha(0);
            fadeAnimator.start();
        }
        // Cleared so that a later bitmap with no new placeholder shows at full alpha.
        fadeInPending = false;
        setImageDrawable(imageDrawable);
    }

    @Override
    public void setLoadingDrawable(Drawable placeholder) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Guards against updates before any bitmap has been shown.
        if (imageDrawable != null) {
            imageDrawable.setAlpha((Integer) animation.getAnimatedValue());
        }
    }

    /**
     * isAttachedToWindow needs KitKat; older versions fall back to checking for a parent.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean isAttachedCompat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return getParent() != null;
        } else {
            return isAttachedToWindow();
        }
    }

    public void showPlaceholder() {
        fadeAnimator.cancel();
        fadeInPending = true;
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setImageResource(R.drawable.main_wallpaper_list_view_loading_bg);
    }

    @Override
    public void setFailedDrawable(Drawable drawable) {
        hasImage = false;
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setImageDrawable(drawable);
    }

    public boolean hasImage() {
        return hasImage;
    }

    @Override
    public void draw(Canvas canvas) {
        // White under the image, so transparent regions and the fading bitmap show over white; the
        // overlay is drawn after the image.
        canvas.drawColor(Color.WHITE);
        super.draw(canvas);
        if (highlighted) {
            canvas.drawColor(overlayColor);
        }
    }

    public void setLongClick(boolean highlighted) {
        // Redraws only when the state actually changes.
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            invalidate();
        }
    }

    @Override
    public void setTag(Object tag) {
        // Each new tag cancels any running fade, shows the placeholder and arms the fade for the
        // next bitmap.
        fadeAnimator.cancel();
        fadeInPending = true;
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setImageResource(R.drawable.main_wallpaper_list_view_loading_bg);
        super.setTag(tag);
    }

}
