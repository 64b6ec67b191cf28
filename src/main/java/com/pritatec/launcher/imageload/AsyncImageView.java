/*
 * ImageView base that records its measured size on every layout and holds one deferred load
 * request until that size is known. ImageLoader hands it a request while its width is still 0, and
 * onLayout runs that request once both sides are nonzero.
 */
package com.pritatec.launcher.imageload;

import com.pritatec.launcher.imageload.ImageLoader.ImageLoadError;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class AsyncImageView extends ImageView implements ImageTarget {
	protected int viewWidth;
	protected int viewHeight;

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		// The request runs once and is then dropped; if a side is still zero, it waits for the
		// next layout.
		if (pendingRequest != null) {
			if (viewWidth != 0 && viewHeight != 0) {
				pendingRequest.execute();
				pendingRequest = null;
			}
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void setBitmap(final Bitmap bitmap) {
		showBitmap(bitmap);
	}

	@Override
	public float getTargetWidth() {
		return viewWidth;
	}

	@Override
	public float getTargetHeight() {
		return viewHeight;
	}

	private ImageLoadError pendingRequest;

	@Override
	public boolean deferUntilLaidOut(ImageLoadError request) {
		// Always accepts the request and replaces any earlier one, so only the latest request
		// runs; null clears it.
		pendingRequest = request;
		return true;
	}

	public abstract void showBitmap(Bitmap bitmap);
}
