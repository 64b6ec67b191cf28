/*
 * Waits until the category's search field has a nonzero width, then unregisters itself and builds
 * the history panel. The panel is therefore created once, against a measured field.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.view.ViewTreeObserver;

class CategoryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final WallpaperCategory category;

    CategoryLayoutListener(WallpaperCategory category) {
        this.category = category;
    }

    @Override
    public void onGlobalLayout() {
        if (category.searchEdit.getWidth() != 0) {
            category.searchEdit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            category.createHistoryPanel();
        }
    }
}
