/*
 * Grid layout used as one page of a paged view, counting its child views as its pages. Its
 * measured width is capped at its suggested minimum width, an optional callback runs after every
 * layout, and touches above its last child's bottom edge are reported as handled.
 */
package com.pritatec.launcher.ui.components;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;

/**
 * Simple gridlayout for paged views.
 */
public class GridPage extends GridLayout implements PageCountable {
    protected int columns;
    protected int rows;

    /**
     * Runs after each layout when set; clearAll and detaching from the window drop it.
     */
    private Runnable layoutCallback;

    /**
     * Constructor.
     *
     * @param context Context
     * @param columns Int
     * @param rows    Int
     */
    public GridPage(final Context context, final int columns, final int rows) {
        super(context, null, 0);
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Returns column count.
     *
     * @return Int
     */
    public int getColumns() {
        return columns;
    }

    /**
     * Returns row count.
     *
     * @return Int
     */
    public int getRows() {
        return rows;
    }

    /**
     * Example: a suggested minimum of 300 px with a parent offering 1080 gives an exact width of
     * 300, and a parent offering 200 gives 200. Height passes through unchanged.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Width is limited to the suggested minimum width
        super.onMeasure(MeasureSpec.makeMeasureSpec(
                Math.min(
                        getSuggestedMinimumWidth(),
                        MeasureSpec.getSize(widthMeasureSpec)
                ),
                MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        layoutCallback = null;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);

        if (layoutCallback != null) {
            layoutCallback.run();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // The touch is claimed when super handled it or it lies above the last child's bottom, so
        // touches in the empty area below the children pass on to views behind; with no children
        // only super's result counts.
        int page = getPageCount();
        if (page > 0) {
            View v = getPage(page - 1);
            int bottom = v.getBottom();
            handled = handled || event.getY() < bottom;
        }
        return handled;
    }

    void resetLayerType() {
        setLayerType(LAYER_TYPE_NONE, null);
    }

    /**
     * Enables a hardware layer. It is removed by {@link #resetLayerType()}.
     */
    public void enableHardwareLayer() {
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Removes every view from itself.
     */
    public void clearAll() {
        removeAllViews();
        layoutCallback = null;
        resetLayerType();
    }

    @Override
    public int getPageCount() {
        return getChildCount();
    }

    public View getPage(final int index) {
        return getChildAt(index);
    }
}
