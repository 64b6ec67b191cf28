/*
 * Shows an image loaded through AsyncImageView that the user can zoom and tap. Each bitmap the
 * loader delivers, and the default image used on failure, gets a fresh PhotoViewAttacher with the
 * stored tap listener. The loading drawable is ignored, so the view keeps its previous content
 * while a load runs.
 */
package com.pritatec.launcher.scanphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.AsyncImageView;

public class ScanPhotoImageView extends AsyncImageView {


    private uk.co.senab.photoview.PhotoViewAttacher photoAttacher;

    private uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener photoTapListener;


    public ScanPhotoImageView(Context context) {
        super(context);
    }

    public ScanPhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanPhotoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void showBitmap(Bitmap bitmap) {
        this.setImageBitmap(bitmap);
        if (this.photoAttacher != null) {
            // The old attacher is released before a new one is bound to the new bitmap, so zoom
            // state and listeners do not carry over.
            this.photoAttacher.cleanup();
        }

        this.photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(this);
        if (this.photoTapListener != null) {
            this.photoAttacher.setOnPhotoTapListener(this.photoTapListener);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable defaultDrawable) {

    }

    @Override
    public boolean isAttachedCompat() {
        // Before API 19, isAttachedToWindow is not available, so having a parent is treated as
        // attached.
        return Build.VERSION.SDK_INT < 19 ? this.getParent() != null : this.isAttachedToWindow();
    }

    @Override
    public void setFailedDrawable(Drawable defaultDrawable) {
        this.setImageResource(R.drawable.csc_default_720_1280);
        if (this.photoAttacher != null) {
            this.photoAttacher.cleanup();
        }

        this.photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(this);
        // The tap listener must be set before an image arrives. Otherwise only attachers created
        // after setOnPhotoTapListener will carry it.
        if (this.photoTapListener != null) {
            this.photoAttacher.setOnPhotoTapListener(this.photoTapListener);
        }
    }


    public void setOnPhotoTapListener(uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener) {
        this.photoTapListener = onPhotoTapListener;
    }


}
