/*
 * Extends FrameLayout so that every touch event is reported as handled.
 */
package com.pritatec.launcher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FFrameLayout extends FrameLayout {

    public FFrameLayout(Context context) {
        super(context);
    }

    public FFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FFrameLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children and the layout still get the event as usual. Returning true no matter what they
        // did tells the parent the event was consumed, so the parent keeps sending the rest of the
        // gesture here.
        super.dispatchTouchEvent(event);
        return true;
    }
}
