/*
 * On the first global layout, moves the float view to the position from loadPosition, if there is
 * one, then removes itself so later layouts leave the position alone.
 */
package com.pritatec.launcher.ui.switcher;

import android.view.ViewTreeObserver;

class InitialLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SwitcherFloatView owner;

    InitialLayoutListener(SwitcherFloatView owner) { this.owner = owner; }

    @Override
    public void onGlobalLayout() {
        int[] pos = owner.loadPosition();
        if (pos != null) {
            int x = pos[0], y = pos[1];
            owner.moveTo(x, y);
        }
        owner.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
