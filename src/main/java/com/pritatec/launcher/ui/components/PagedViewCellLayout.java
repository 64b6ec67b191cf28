/*
 * Lays out one page of a grid whose children carry LayoutParams with a cell position and span.
 * Each measure and layout pass turns those cells into pixel sizes and offsets through
 * LayoutParams.setup, using the current cell size, gaps and padding. The grid's size in cells is
 * either set directly or derived from an available size by calculateCellCount. Every setter calls
 * requestLayout, so the next pass picks up the new values. The page measures to the grid's content
 * size, resolved against the parent's measure specs, and each child is measured to an exact size.
 */
package com.pritatec.launcher.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a paged grid (app drawer, customize panel, folder and status bar panels): places its
 * item views on a grid of cellCountX by cellCountY cells of a fixed size, with gaps between them.
 */
public class PagedViewCellLayout extends ViewGroup {
    /**
     * The grid is 4 by 4 until a setter or calculateCellCount changes it.
     */
    private int cellCountX = 4;
    private int cellCountY = 4;
    private int cellWidth;
    private int cellHeight;
    private int widthGap;
    private int heightGap;

    public PagedViewCellLayout(Context context) {
        this(context, null);
    }

    public PagedViewCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAlwaysDrawnWithCacheEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        // The default cell is 80 by 96 density-independent pixels, truncated to whole pixels; at
        // density 2.0 that is 160 by 192.
        cellWidth = (int) (80 * density);
        cellHeight = (int) (96 * density);
    }

    public int getCellCountX() {
        return cellCountX;
    }

    public int getCellCountY() {
        return cellCountY;
    }

    public void setCellCountX(int count) {
        cellCountX = count;
        requestLayout();
    }

    public void setCellCountY(int count) {
        cellCountY = count;
        requestLayout();
    }

    public void setCellCount(int x, int y) {
        cellCountX = x;
        cellCountY = y;
        requestLayout();
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public void setCellSize(int width, int height) {
        cellWidth = width;
        cellHeight = height;
        requestLayout();
    }

    public void setGap(int widthGap, int heightGap) {
        this.widthGap = widthGap;
        this.heightGap = heightGap;
        requestLayout();
    }

    /** Width of the cells and gaps of one row, with the padding. */
    public int getContentWidth() {
        // Math.max keeps a zero column count from giving a negative gap term. For example, 4
        // columns of 160 with gap 10 and padding 8 and 8 give 16 + 640 + 30 = 686.
        return getPaddingLeft() + getPaddingRight() + cellCountX * cellWidth + Math.max(cellCountX - 1, 0) * widthGap;
    }

    /**
     * Sets the column and row counts to as many cells as fit the size, at most maxCellCountX by
     * maxCellCountY and at least one of each.
     */
    public void calculateCellCount(int width, int height, int maxCellCountX, int maxCellCountY) {
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        int availableHeight = height - getPaddingTop() - getPaddingBottom();
        // A run of n cells needs n*cell + (n-1)*gap, so adding one gap to the space and dividing
        // by cell plus gap gives the most that fit; 670 available with cell 160 and gap 10 gives
        // 680/170 = 4. The divisor is kept at least 1 so a zero or negative cell-plus-gap cannot
        // divide by zero.
        int countX = (availableWidth + widthGap) / Math.max(1, cellWidth + widthGap);
        int countY = (availableHeight + heightGap) / Math.max(1, cellHeight + heightGap);
        // Too little space gives a count of 0, or a negative count when padding exceeds the size;
        // either is raised to 1.
        cellCountX = Math.max(1, Math.min(countX, maxCellCountX));
        cellCountY = Math.max(1, Math.min(countY, maxCellCountY));
        requestLayout();
    }

    /**
     * Adds the view at the cell of its params when that cell lies on the page; returns whether it
     * was added.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params) {
        // Only a view whose top-left cell lies inside the current grid is added; otherwise nothing
        // changes and false is returned.
        if (params.cellX >= 0 && params.cellX <= cellCountX - 1 && params.cellY >= 0 && params.cellY <= cellCountY - 1) {
            // A negative span stands for the whole grid count; cellHSpan -1 on a 4-column page
            // becomes 4.
            if (params.cellHSpan < 0) {
                params.cellHSpan = cellCountX;
            }
            if (params.cellVSpan < 0) {
                params.cellVSpan = cellCountY;
            }
            child.setId(childId);
            addView(child, index, params);
            return true;
        }
        return false;
    }

    public void removeAllViewsOnPage() {
        removeAllViews();
    }

    /** The page got its items: lays them out. */
    public void onPageItemsAdded() {
        // Both calls are needed: the new children need positions from a layout pass, and the page
        // needs a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Setup runs before each measure so the child's size follows the current cell size and
            // gaps, not stale values.
            lp.setup(cellWidth, cellHeight, widthGap, heightGap, getPaddingLeft(), getPaddingTop());
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        int width = getContentWidth();
        // The height is worked out the same way as getContentWidth, with rows, the row gap and the
        // top and bottom padding.
        int height = getPaddingTop() + getPaddingBottom() + cellCountY * cellHeight + Math.max(cellCountY - 1, 0) * heightGap;
        // resolveSize lets an EXACTLY spec override the grid size and caps it under AT_MOST; the
        // suggested minimum can only enlarge it.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children are still measured in onMeasure but get no position here.
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Items added after the page was measured (a page filled during a layout pass)
                // get their cell here.
                lp.setup(cellWidth, cellHeight, widthGap, heightGap, getPaddingLeft(), getPaddingTop());
                // A re-measure happens only when the measured size differs from the one setup
                // computed, so an unchanged child is not measured twice.
                if (child.getMeasuredWidth() != lp.width || child.getMeasuredHeight() != lp.height) {
                    child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
                }
                // Positions are relative to this view and already include the padding and the left
                // and top margins.
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass, which keeps the casts in onMeasure and onLayout
        // valid for every child.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converted params start at cell 0,0 with a 1 by 1 span.
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * The cell and span of an item on the page, and the pixel place they give.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Grid coordinates of the item's top-left cell.
         */
        public int cellX;
        public int cellY;
        /**
         * The span in cells; a negative value is replaced by addViewToCellLayout.
         */
        public int cellHSpan = 1;
        public int cellVSpan = 1;
        /**
         * Pixel offsets written by setup and read by onLayout.
         */
        int x;
        int y;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // MATCH_PARENT only fills the fields until setup replaces width and height before the
            // first measure.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        void setup(int cellWidth, int cellHeight, int widthGap, int heightGap, int startX, int startY) {
            // Margins come out of the span's size. For a span of 2 with cell 160, gap 10 and no
            // margins: 2*160 + 10 = 330.
            width = cellHSpan * cellWidth + (cellHSpan - 1) * widthGap - leftMargin - rightMargin;
            height = cellVSpan * cellHeight + (cellVSpan - 1) * heightGap - topMargin - bottomMargin;
            // With start 8, cell 160 and gap 10, cellX 1 gives 8 + 1*170 = 178.
            x = startX + cellX * (cellWidth + widthGap) + leftMargin;
            y = startY + cellY * (cellHeight + heightGap) + topMargin;
        }
    }
}
