/*
 * Collapses the switcher when a touch lands outside rightViewLayout, as judged by
 * AppUtils.isTouchInside. It returns true for every touch, inside or outside, so the event is
 * consumed here.
 */
package com.pritatec.launcher.ui.switcher;

import android.view.MotionEvent;
import android.view.View;

import com.pritatec.launcher.util.AppUtils;

class OutsideTouchListener implements View.OnTouchListener {
    final SwitcherFloatView owner;

    OutsideTouchListener(SwitcherFloatView owner) { this.owner = owner; }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!AppUtils.isTouchInside(owner.rightViewLayout, motionEvent)) {
            owner.collapse();
        }
        return true;
    }
}
