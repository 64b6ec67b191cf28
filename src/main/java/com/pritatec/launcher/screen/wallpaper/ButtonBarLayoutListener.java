/*
 * Waits until the local grid's button bar has a real height after layout, then stops listening and
 * shifts the bar down by that height so it starts hidden below the bottom edge.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.view.ViewTreeObserver;

import com.nineoldandroids.view.ViewHelper;

class ButtonBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LocalWallpaperGridView owner;

    ButtonBarLayoutListener(LocalWallpaperGridView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        int h = owner.buttonBar.getHeight();
        // Height is zero before the first layout pass, so the listener stays registered until a
        // nonzero height lets the offset be applied once.
        if (h != 0) {
            // move out from SCREEN to avoid being displayed in the first time.
            owner.buttonBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            ViewHelper.setTranslationY(owner.buttonBar, h);
        }

    }
}
