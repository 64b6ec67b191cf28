/*
 * Extends GridView so that its measured height is not capped by the parent, and it reports the
 * full height of all its rows.
 */
package com.pritatec.launcher.apps.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WallpaperLoopGridView extends GridView {

    public WallpaperLoopGridView(Context context) {
        super(context);
    }

    public WallpaperLoopGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperLoopGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so the largest size it can carry is
        // Integer.MAX_VALUE shifted right by two. AT_MOST with that bound lets the grid size
        // itself to all of its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
