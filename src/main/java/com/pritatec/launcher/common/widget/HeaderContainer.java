package com.pritatec.launcher.common.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds a header or footer view of GridViewWithHeaderAndFooter and stretches it over the whole
 * grid width instead of one column.
 */
class HeaderContainer extends FrameLayout {
    private final GridViewWithHeaderAndFooter grid;

    HeaderContainer(GridViewWithHeaderAndFooter grid, Context context) {
        super(context);
        this.grid = grid;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int targetWidth = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.getMode(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
