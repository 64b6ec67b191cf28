package com.pritatec.launcher.ui.switcher;

/**
 * Dims the float view unless a touch time has been recorded.
 */
class LongPressRunnable implements Runnable {
    final SwitcherFloatView owner;

    LongPressRunnable(SwitcherFloatView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.lastTouchTime == 0) owner.dimView();
    }
}
