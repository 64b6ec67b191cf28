/*
 * Animator update listener that copies the animator's translationX and translationY values into
 * the CellLayout's drag outline offset and redraws the layout.
 */
package com.pritatec.launcher;

import android.graphics.Bitmap;

import com.nineoldandroids.animation.ValueAnimator;

class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CellLayout layout;

    TranslationUpdateListener(CellLayout cellLayout) {
        this.layout = cellLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator adVar) {
        // Without a drag outline bitmap, adVar.cancel() is called and the offset is left as it was.
        if (((Bitmap) this.layout.dragOutline.getValue()) == null) {
            adVar.cancel();
            return;
        }
        float floatValue = ((Float) adVar.getAnimatedValue("translationX")).floatValue();
        float floatValue2 = ((Float) adVar.getAnimatedValue("translationY")).floatValue();
        // The values are truncated to whole pixels, e.g. 12.8 becomes 12.
        this.layout.outlineOffset.set((int) floatValue, (int) floatValue2);
        this.layout.invalidate();
    }
}
