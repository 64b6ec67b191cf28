/*
 * ImageLoader callback that downloads the share image before ShareActivity shares. Both failure
 * and success continue to shareTo. On success, the cached file path is first stored as imagePath
 * so the platform receives a local file.
 */
package com.pritatec.launcher.share.wxapi;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.imageload.ImageLoadCallback;

class ShareImageCallback extends ImageLoadCallback {
	
	final ShareActivity activity;
	final int shareType;

	ShareImageCallback(ShareActivity activity, int shareType) {
		super();
		this.activity = activity;
		this.shareType = shareType;
	}

	@Override
	public boolean deferUntilLaidOut(ImageLoader.ImageLoadError error) {
		return false;
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		
	}

	@Override
	public void setFailedDrawable(Drawable drawable) {
		// A failed download still shares, just without the local image path.
		activity.shareTo(shareType);
	}

	@Override
	public void setBitmap(Bitmap bitmap) {
		activity.shareContent.imagePath = ImageLoader.getInstance().getCachePath(this, activity.shareContent.imageUrl);
		activity.shareTo(shareType);
	}

	@Override
	public boolean isAttachedCompat() {
		// Reports itself as detached once the activity is finishing.
		return !activity.isFinishing();
	}

}
