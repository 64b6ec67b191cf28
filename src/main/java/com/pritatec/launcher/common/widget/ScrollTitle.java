/*
 * setTitles fills an inner horizontal LinearLayout with equal-width TextViews, each holding a
 * TitleTabClickListener with its index that calls onTitleClicked. updateIndicator stores the
 * pager's page and fractional offset; these drive both the title colours and onDraw, which places
 * the line between the current title and the next in proportion to the offset. Each setTitles call
 * rebuilds the titles and applies the colours again.
 */
package com.pritatec.launcher.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal strip of page titles with a line under the current one. The line follows the
 * pager's scroll (updateIndicator); a tap on a title goes to the CheckedChangeListener.
 */
public class ScrollTitle extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint linePaint = new Paint();
    /**
     * Dp converted to pixels: at density 2 the line is 4 px high and titles are padded by 8 px.
     */
    private final int lineHeight;
    private final int tabPadding;
    private CheckedChangeListener listener;
    private int linePadding;
    private boolean lineVisible = true;
    private int selectedColor = Color.BLACK;
    private int normalColor = Color.GRAY;
    /**
     * The pager's current page and how far it has scrolled towards the next, from 0 to 1; both
     * start at 0.
     */
    private int position;
    private float offset;

    public ScrollTitle(Context context) {
        this(context, null);
    }

    public ScrollTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = (int) (2 * density);
        tabPadding = (int) (4 * density);
        setHorizontalScrollBarEnabled(false);
        // Fills the view's width when the titles fit, so the weighted titles share all of it.
        setFillViewport(true);
        setWillNotDraw(false);
        linePaint.setColor(selectedColor);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitles(String[] titles) {
        tabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new TitleTabClickListener(this, i));
            // Width 0 with weight 1 gives every title an equal share of the row.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // New titles take their colours from the current position straight away.
        updateColors();
    }

    /** Titles drawn in selectedColor for the current page and normalColor for the others. */
    public void setTitles(String[] titles, int selectedColor, int normalColor) {
        // Stored before setTitles runs, so the new titles use these colours.
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        setTitles(titles);
    }

    public void setCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /** Inset of the line from each side of its title. */
    public void setLinePadding(int padding) {
        linePadding = padding;
        invalidate();
    }

    public void setLineVisibility(int visibility) {
        // INVISIBLE and GONE both hide the line.
        lineVisible = visibility == View.VISIBLE;
        invalidate();
    }

    /** Moves the line to the page at position, offset of the way towards the next one. */
    public void updateIndicator(int position, float offset) {
        this.position = position;
        this.offset = offset;
        updateColors();
        invalidate();
    }

    void onTitleClicked(int index) {
        if (listener != null) {
            listener.selectPage(index);
        }
    }

    private void updateColors() {
        // The highlighted title changes past halfway: page 1 at offset 0.6 highlights title 2.
        int current = offset > 0.5f ? position + 1 : position;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == current ? selectedColor : normalColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when no title exists at position, for instance before setTitles.
        if (!lineVisible || position >= tabs.getChildCount()) {
            return;
        }
        View tab = tabs.getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Interpolates both edges: a title spanning 0 to 100 and a next one spanning 100 to 250 at
        // offset 0.4 give a line from 40 to 160.
        if (offset > 0 && position + 1 < tabs.getChildCount()) {
            View next = tabs.getChildAt(position + 1);
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        int bottom = getHeight();
        // Drawn along the strip's bottom edge, lineHeight tall and inset by linePadding on both
        // sides.
        canvas.drawRect(left + linePadding, bottom - lineHeight, right - linePadding, bottom, linePaint);
    }
}
