/*
 * Abstract FrameLayout that the wallpaper pages here extend: subclasses receive load results
 * through bindData and show an empty state through showEmptyState, and both work on the shared
 * items list.
 */
package com.pritatec.launcher.screen.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;
import com.pritatec.launcher.screen.wallpaper.model.WallpaperListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类
 */
public abstract class BaseWallpaperPage extends FrameLayout {
    /**
     * A final reference, so subclasses and the adapters they build keep working on this one list.
     * Pages either append to it or clear and refill it.
     */
    public final List<WallpaperInfo> items = new ArrayList<WallpaperInfo>();

    public BaseWallpaperPage(Context context) {
        super(context);
    }

    public BaseWallpaperPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWallpaperPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void bindData(WallpaperListResult result);

    public abstract void showEmptyState();
}
