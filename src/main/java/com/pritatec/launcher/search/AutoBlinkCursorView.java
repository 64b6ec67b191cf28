/*
 * Shows an image that blinks like a text cursor. It starts itself when attached, resized to a
 * nonzero width or made visible, and stops when hidden or detached. startBlink and stopBlink share
 * the blinking flag, so repeated calls from these callbacks don't restart a running animation.
 */
package com.pritatec.launcher.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.ImageView;

public class AutoBlinkCursorView extends ImageView {
	private boolean blinking;
	private Animation blinkAnimation;

	public AutoBlinkCursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		blinking = false;
	}

	public AutoBlinkCursorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		blinking = false;
	}

	/**
	 * Holds alpha at 0 for the first half of each cycle, then follows the input. At 0.5 the alpha
	 * is 0 and at 0.51 it is 0.51, so with the 1000 ms duration the cursor is hidden for 500 ms
	 * and then fades in to full.
	 */
	class BlinkInterpolator implements Interpolator {
		public float getInterpolation(float input) {
			if (input > 0.5f) {
				return input;
			}
			return 0;
		}
	}

	public void startBlink()
	{
		// The width and visibility checks keep an unmeasured or hidden view from starting;
		// onSizeChanged and setVisibility call this again later.
		if(!blinking &&getWidth()>0&&getVisibility()==View.VISIBLE){
			blinking = true;
			if(blinkAnimation==null){
				blinkAnimation = new AlphaAnimation(0, 1);
				blinkAnimation.setDuration(1000);
				blinkAnimation.setInterpolator(new BlinkInterpolator());
				blinkAnimation.setRepeatCount(Animation.INFINITE);
			}
			
			startAnimation(blinkAnimation);
		}
	}

	public void stopBlink()
	{
		if(blinking){
			blinking = false;
			setAnimation(null);
			// Dropping the animation makes the next startBlink build a fresh one.
			blinkAnimation=null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startBlink();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopBlink();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		if(w>0){
			startBlink();
			
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility == GONE||visibility == INVISIBLE){
			stopBlink();
		}
		// This also runs after the hide branch, but startBlink's visibility check keeps a hidden
		// view from restarting.
		startBlink();
	}
}
