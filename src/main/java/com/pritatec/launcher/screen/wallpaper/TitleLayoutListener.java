/*
 * Copies the width of the given view onto the title's indicator as soon as layout gives that view
 * a nonzero width, then unregisters so it runs only once.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.view.View;
import android.view.ViewTreeObserver;

class TitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WallpaperScollerTitle title;
    final View view;

    TitleLayoutListener(WallpaperScollerTitle wallpaperScollerTitle, View indicator)
    {
        title = wallpaperScollerTitle;
        view = indicator;
    }

    @Override
    public void onGlobalLayout() {
        int width = view.getWidth();
        if (width != 0) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            title.indicator.setWidth(width);
        }
    }
}
