/*
 * Maps animation progress through an overshoot curve when enabled and returns progress unchanged
 * otherwise, so one interpolator instance can switch between overshoot and linear timing at run
 * time.
 */
package com.pritatec.launcher.ui.animation;

import android.view.animation.AnticipateOvershootInterpolator;

public class SwitchableOvershootInterpolator extends AnticipateOvershootInterpolator {

	private float tension = 2;
	private boolean enabled;

	public void setEnabled(boolean enable) {
		enabled = enable;
	}

	@Override
	public float getInterpolation(float t) {
		if (enabled) {
			// _b(t,b,c,d) = c*((t=t/d-1)*t*((s+1)*t + s) + 1) + b
			t -= 1.0f;
			return (t * t * ((tension + 1) * t + tension) + 1.0f);
		} else {
			return t;
		}

	}
}
