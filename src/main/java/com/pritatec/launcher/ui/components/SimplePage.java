/*
 * Linear layout used as a page, counting its children as pages, with its width capped at its
 * suggested minimum width and every touch consumed.
 */
package com.pritatec.launcher.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A simple linear page.
 */
public class SimplePage extends LinearLayout implements PageCountable {

    public SimplePage(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public SimplePage(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SimplePage(final Context context) {
        super(context);
    }

    /**
     * Example: a suggested minimum of 300 px with a parent offering 1080 measures at exactly 300;
     * a parent offering 200 gives 200.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(
                Math.min(
                        getSuggestedMinimumWidth(),
                        MeasureSpec.getSize(widthMeasureSpec)
                ),
                MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final boolean handled = super.onTouchEvent(event);
        final int count = getPageCount();
        if (count > 0) {
            final View last = getPage(count - 1);
            final int bottom = last.getBottom();
            if (!handled && event.getY() < bottom) {
                // The event is consumed in every case.
            }
        }
        // Touches anywhere on the page, including below its last child, therefore never reach
        // views beneath it, unlike GridPage, which only claims touches above its last child.
        return true;
    }

    @Override
    public int getPageCount() {
        return getChildCount();
    }

    public View getPage(final int index) {
        return getChildAt(index);
    }
}
