/*
 * An ImageView that drops requestLayout calls while layoutEnabled is false, so a caller can swap
 * its image or padding without a layout pass.
 */
package com.pritatec.launcher.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带有布局控制
 */
public class PagedViewWidgetImageView extends ImageView {

    public boolean layoutEnabled = true;
    public PagedViewWidgetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void requestLayout() {
        if (layoutEnabled) {
            super.requestLayout();
        }
    }
}
