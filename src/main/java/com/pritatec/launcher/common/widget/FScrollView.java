/*
 * Extends ScrollView so that every touch event is reported as handled.
 */
package com.pritatec.launcher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FScrollView extends ScrollView {

    public FScrollView(Context context) {
        super(context);
    }

    public FScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Scrolling and child dispatch still run in super. Returning true no matter the result
        // tells the parent the event was consumed, so later events of the same gesture keep coming
        // here.
        super.dispatchTouchEvent(event);
        return true;
    }
}
