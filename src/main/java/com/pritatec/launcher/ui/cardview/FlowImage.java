/*
 * Loads an article picture into a card and paints it center-cropped, then lays a translucent black
 * mask over the padded area, its strength set through setMaskAlpha. The image loader hands the
 * decoded bitmap to showBitmap, which stores it and triggers a redraw. releaseImage cancels any
 * pending load and recycles the bitmap, and it runs when the view is detached. The failed and
 * loading hooks show or hide a refresh view with id content_refresh, which is looked up once
 * through the parent.
 */
package com.pritatec.launcher.ui.cardview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.AsyncImageView;
import com.pritatec.launcher.imageload.ImageLoader;

public class FlowImage extends AsyncImageView {

	/**
	 * Shared by the bitmap and the mask; draw changes its alpha for the mask and sets it back to
	 * 255 at the end.
	 */
	private Paint paint = new Paint();
	/**
	 * Mask strength in [0,1] as the gallery sets it; 1 gives mask alpha 173, 0.5 gives 86, and 0
	 * draws no visible mask.
	 */
	private float maskAlpha = 1f;

	private Bitmap bitmap;
	private View refreshView;

	public FlowImage(Context context) {
		this(context, null);
	}

	public FlowImage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
	}

	public void releaseImage() {
		ImageLoader.getInstance().cancelLoad(this);
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		releaseImage();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (bitmap != null && !bitmap.isRecycled()) {
			// Center-crop the bitmap over the view
			float w = getWidth();
			float h = getHeight();
			float bmw = bitmap.getWidth();
			float bmh = bitmap.getHeight();
			matrix.reset();
			// Example: a 600x300 view and a 400x400 bitmap give scale max(1.5, 0.75) = 1.5, so the
			// bitmap becomes 600x600 and moves up by 150 px.
			float scale = Math.max(w / bmw, h / bmh);
			matrix.postScale(scale, scale);
			matrix.postTranslate((w - bmw * scale) / 2f,
					(h - bmh * scale) / 2f);
			canvas.drawBitmap(bitmap, matrix, paint);
		}
		canvas.save();
		paint.setColor(Color.BLACK);
		paint.setAlpha((int) (173 * maskAlpha));
		canvas.drawRect(getPaddingLeft(), getPaddingTop(),
				getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
		canvas.restore();
		
		// Restoring full alpha keeps the next bitmap draw from inheriting the mask's transparency.
		paint.setAlpha(255);
	}

	public void setMaskAlpha(float p) {
		maskAlpha = p;
	}

	@Override
	public void setFailedDrawable(Drawable drawable) {
		// The passed drawable is ignored and a refresh icon is shown in its place.
		setImageResource(R.drawable.ic_carview_move_refresh);
		findRefreshView();
		refreshView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		setImageDrawable(drawable);
		findRefreshView();
		refreshView.setVisibility(View.GONE);
	}
	
	private void findRefreshView() {
		// The result is cached after the first successful lookup, so the parent is searched only
		// once.
		if (refreshView == null) {
			ViewParent parent = getParent();
			if (parent != null) {
				refreshView = ((View) parent).findViewById(R.id.content_refresh);
			}
		}
	}

	@Override
	public void showBitmap(Bitmap bm) {
		bitmap = bm;
		invalidate();
	}
	
	/**
	 * Reused and reset on each draw so that no matrix is allocated per frame.
	 */
	private final Matrix matrix = new Matrix();

	@SuppressLint("NewApi")
	@Override
	public boolean isAttachedCompat() {
		// Before KitKat there is no isAttachedToWindow, so a non-null parent is used as the check.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? getParent() != null : isAttachedToWindow();
	}
}
