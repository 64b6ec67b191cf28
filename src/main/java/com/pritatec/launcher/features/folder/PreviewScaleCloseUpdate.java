/*
 * Shrinks both preview rings per frame: for an animated value a, outer = (1 + 0.3(1 - a)) ×
 * maxScale, so with maxScale 40 that is 52 at a = 0 and 40 at a = 1. The inner ring uses 0.15
 * instead.
 */
package com.pritatec.launcher.features.folder;

import com.nineoldandroids.animation.ValueAnimator;

class PreviewScaleCloseUpdate implements ValueAnimator.AnimatorUpdateListener{
	final FolderIcon.RingAnimator layout;
	final int maxScale;
	PreviewScaleCloseUpdate(FolderIcon.RingAnimator layout,int maxScale){
		this.layout = layout;
		this.maxScale = maxScale;
	}
	
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float a = (Float) animation.getAnimatedValue();
        layout.outerRingSize = ((1 - a) * 0.3f + 1) * maxScale;
        layout.innerRingSize = ((1 - a) * 0.15f + 1) * maxScale;
        if (layout.host != null) {
            layout.host.invalidate();
        }
    }
}
