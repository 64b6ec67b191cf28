/*
 * Async image view that fades newly loaded bitmaps in. setTag cancels any fade, shows the
 * placeholder captured at construction and marks a fade as pending; the next setLoadedBitmap with
 * result 0 starts the new drawable at alpha 0. The view is its own animator listener, copying each
 * animated value from 0 to 255 into the current fadedDrawable.
 */
package com.pritatec.launcher.ui.informationlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.pritatec.launcher.imageload.AsyncImageView;

public class InformationImageView extends AsyncImageView implements AnimatorUpdateListener{

	private Drawable placeholder;
	private boolean fadePending;
	private ValueAnimator fadeAnimator;
	private BitmapDrawable fadedDrawable;

	public InformationImageView(Context context) {
		super(context);
		initFadeAnimation();
	}

	public InformationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFadeAnimation();
	}

	public InformationImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initFadeAnimation();
	}

	/**	初始化渐变效果
	 * */
	private void initFadeAnimation() {
		// 0 to 255 matches the Drawable alpha range; the fade runs 300 ms after a 100 ms delay.
		this.fadeAnimator = ValueAnimator.ofInt(new int[] {0, 255}).setDuration(300L);
		this.fadeAnimator.setStartDelay(100L);
		this.fadeAnimator.addUpdateListener(this);
		// The placeholder is whatever drawable is set when the constructor runs, for example one
		// from XML.
		this.placeholder = getDrawable();
	}

	@Override
	public void setLoadedBitmap(Bitmap bitmap, int result) {
		fadedDrawable = new BitmapDrawable(this.getResources(), bitmap);
		// The fade runs at most once per setTag and only for result 0; any other result shows the
		// bitmap at full alpha, and the pending flag is cleared either way.
		if (this.fadePending && result == 0) {
			fadedDrawable.setAlpha(0);
			this.fadeAnimator.start();
		}
		this.fadePending = false;
		this.setImageDrawable(fadedDrawable);
	}

	@Override
	public void onDrawableLoaded(Drawable drawable) {
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		if (fadedDrawable != null) {
			// The cast holds because the animator was built with ofInt.
			fadedDrawable.setAlpha((Integer) animator.getAnimatedValue());
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean isAttachedCompat() {
		// isAttachedToWindow exists only from KitKat, so older versions treat having a parent as
		// attached.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return getParent() != null;
        } else {
            return isAttachedToWindow();
        }
	}

	@Override
	public void showDrawable(Drawable d) {
		InformationImageView.this.setImageDrawable(d);
	}
	
	@Override
	public void setTag(Object tag) {
		// Cancelling first stops the animator from writing alpha into the previous bitmap's
		// drawable.
		this.fadeAnimator.cancel();
		this.fadePending = true;
		this.setImageDrawable(placeholder);
		super.setTag(tag);
	}

}
