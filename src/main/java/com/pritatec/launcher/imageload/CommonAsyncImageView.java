/*
 * Concrete AsyncImageView that sets the loading placeholder, the failed placeholder and the loaded
 * bitmap as its image.
 */
package com.pritatec.launcher.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

public class CommonAsyncImageView extends AsyncImageView {
	public CommonAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommonAsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonAsyncImageView(Context context) {
		super(context);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		setImageDrawable(drawable);
	}

	@Override
	public void setFailedDrawable(Drawable drawable) {
		setImageDrawable(drawable);
	}

	@Override
	public void showBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean isAttachedCompat() {
		// isAttachedToWindow is not available before KitKat, so on older versions having a parent
		// stands in for being attached.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? getParent() != null : isAttachedToWindow();
	}
}
