/*
 * Places item views on a cell grid. The owner sets cell size and gaps with setCellDimensions.
 * Measuring has each child's CellLayout.LayoutParams turn its cell and span into pixels through
 * setupLayout. onLayout then places children at those pixels, so it relies on a measure pass
 * having run first. getChildAt(x, y) hit-tests by cell, not by pixel.
 */
package com.pritatec.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The item layer of a CellLayout: lays each child out at the pixel position and size that its
 * CellLayout.LayoutParams work out from its cell and span.
 */
public class ScreenContainer extends ViewGroup {
    /**
     * These stay 0 until setCellDimensions runs, and they are passed as they are to every
     * setupLayout call.
     */
    private int cellWidth;
    private int cellHeight;
    private int widthGap;
    private int heightGap;

    public ScreenContainer(Context context) {
        super(context);
    }

    public void setCellDimensions(int cellWidth, int cellHeight, int widthGap, int heightGap) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.widthGap = widthGap;
        this.heightGap = heightGap;
    }

    /** The child whose area covers the cell, or null. */
    public View getChildAt(int x, int y) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Spans are half-open: cellX 1 with span 2 covers columns 1 and 2, not 3. If children
            // overlap, the first one in child order wins.
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan && lp.cellY <= y && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            measureItem(getChildAt(i));
        }
        // Takes exactly the size the parent offers, whatever the children need.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Measures one item to the size of its cells.
     */
    public void measureItem(View child) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        lp.setupLayout(cellWidth, cellHeight, widthGap, heightGap);
        // A negative width or height, such as a match-parent value, is clamped to 0 so that an
        // EXACTLY spec never gets a negative size.
        child.measure(MeasureSpec.makeMeasureSpec(Math.max(lp.width, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(lp.height, 0), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                // pixelX, pixelY, width and height come from measureItem, so a child added since
                // the last measure is placed with stale values.
                child.layout(lp.pixelX, lp.pixelY, lp.pixelX + lp.width, lp.pixelY + lp.height);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Other params are wrapped so that the casts in the measure and layout code hold.
        return new CellLayout.LayoutParams(p);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Children show their pressed state at once instead of after the scroll-detection delay.
        return false;
    }
}
