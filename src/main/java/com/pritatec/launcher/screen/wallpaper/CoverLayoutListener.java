/*
 * One-shot layout listener for CoverBitmapDrawable. Once the view reports a nonzero height, it
 * removes itself and passes the view's width and height to updateMatrix.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.view.View;
import android.view.ViewTreeObserver;

class CoverLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CoverBitmapDrawable drawable;
    final View view;

    CoverLayoutListener(CoverBitmapDrawable drawable, View view) {
        this.drawable = drawable;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        int viewHeight = view.getHeight();
        // Layout passes with zero height are ignored, and the listener stays registered for the
        // next pass.
        if (viewHeight != 0) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            drawable.updateMatrix(view.getWidth(), viewHeight);
        }
    }
}
