/*
 * Abstract wallpaper page that keeps the base page's item list and binding contract and adds a
 * reload() hook; its constructors only pass their arguments through to the base FrameLayout page.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 基类
 */
public abstract class BaseScrollWallpaperPage extends BaseWallpaperPage {
    public BaseScrollWallpaperPage(Context context) {
        super(context);
    }

    public BaseScrollWallpaperPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseScrollWallpaperPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void reload();
}
