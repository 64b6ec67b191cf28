/*
 * Shows one wallpaper image that can be zoomed and tapped, loaded through the shared ImageLoader.
 * setInfo starts a load, with a loading view shown over it. When the loader delivers a bitmap,
 * showBitmap shows it, wraps it in a fresh PhotoViewAttacher, and hides the loading view.
 * setLoading must be called before setInfo or showBitmap, because both touch loadingView without a
 * null check.
 */
package com.pritatec.launcher.scanphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pritatec.launcher.activity.WallpaperPreviewActivity;
import com.pritatec.launcher.imageload.AsyncImageView;
import com.pritatec.launcher.imageload.ImageDisplayOptions;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;

public class ScanPhotoFastImageView extends AsyncImageView {
    /**
     * Supplied through setLoading. It is shown when a load starts and hidden once a non-cropped
     * bitmap is displayed.
     */
    private View loadingView;
    private WallpaperInfo wallpaperInfo;
    private uk.co.senab.photoview.PhotoViewAttacher photoAttacher;
    /**
     * Created in the constructor and registered with ImageDisplayOptions.setOptions. Its offset is
     * then updated in place by setInfo, so the registered object keeps the current value.
     */
    private ImageDisplayOptions imageLoadConfig;
    private uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    /**
     * Remembers the mode of the last load, so showBitmap knows whether a second, full load must
     * follow.
     */
    private boolean centerCrop;

    public ScanPhotoFastImageView(Context context) {
        this(context, null);
    }

    public ScanPhotoFastImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanPhotoFastImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initLoadConfig();
    }

    private void loadImage(String image_url, boolean needcrop, ImageLoader.ImageSource source) {
        this.centerCrop = needcrop;
        ImageDisplayOptions.setLoadFlag(this, 1, needcrop);
        // Flag 16 follows the offset: an offset of 0, including the null-info case in setInfo,
        // clears it.
        ImageDisplayOptions.setLoadFlag(this, 16, this.imageLoadConfig.offset > 0L);
        // A null source means a plain load by URL. Otherwise the loader is told which scheme to
        // use.
        if (source == null) {
            ImageLoader.getInstance().load(this, image_url);
        } else {
            ImageLoader.getInstance().loadWithScheme(this, image_url, source);
        }

    }

    private void initLoadConfig() {
        this.imageLoadConfig = new ImageDisplayOptions();
        ImageDisplayOptions.setOptions(this, this.imageLoadConfig);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        this.setImageBitmap(bitmap);
        if (this.photoAttacher != null) {
            // The previous attacher is cleaned up before a new one is made, so zoom handling is
            // bound to the new drawable and old listeners do not pile up.
            this.photoAttacher.cleanup();
        }

        this.photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(this);
        if (this.photoTapListener != null) {
            this.photoAttacher.setOnPhotoTapListener(this.photoTapListener);
        }

        if (this.centerCrop) {
            this.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // After a cropped bitmap is shown, reloadWallpaper loads the same URL with crop off.
            // The next showBitmap then takes the else branch and hides the loading view.
            this.reloadWallpaper();
        } else {
            this.loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setLoadingDrawable(Drawable defaultDrawable) {
    }

    @Override
    public boolean isAttachedCompat() {
        // Before API 19, isAttachedToWindow is not available, so having a parent is used as the
        // attached test.
        return Build.VERSION.SDK_INT < 19 ? this.getParent() != null : this.isAttachedToWindow();
    }

    public void reloadWallpaper() {
        if (this.wallpaperInfo != null) {
            // Tell the preview screen when the image still has to be fetched
            if (!ImageLoader.getInstance().isCached(this, this.wallpaperInfo.image_url) && this.getContext() instanceof WallpaperPreviewActivity) {
                ((WallpaperPreviewActivity) this.getContext()).onLoadFromCloud(this.wallpaperInfo.id);
            }

            this.loadImage(this.wallpaperInfo.image_url, false, null);
        }

    }

    @Override
    public void setFailedDrawable(Drawable defaultDrawable) {
        this.setImageResource(2130837915);
        if (this.photoAttacher != null) {
            this.photoAttacher.cleanup();
        }

        // The attacher is rebuilt on failure too, so the fallback image can still be zoomed and
        // tapped.
        this.photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(this);
        if (this.photoTapListener != null) {
            this.photoAttacher.setOnPhotoTapListener(this.photoTapListener);
        }

    }

    public void setInfo( WallpaperInfo info) {
        this.wallpaperInfo = info;
        if (info == null) {
            this.imageLoadConfig.offset = 0L;
        } else {
            this.imageLoadConfig.offset = info.offset;
        }

        this.loadingView.setVisibility(View.VISIBLE);
        if (info != null) {
            this.loadImage(info.image_url, false, null);
        }
    }

    public void setLoading(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setOnPhotoTapListener(uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener) {
        // Kept in a field because every new attacher made in showBitmap or setFailedDrawable has
        // it reattached.
        this.photoTapListener = onPhotoTapListener;
    }


}
