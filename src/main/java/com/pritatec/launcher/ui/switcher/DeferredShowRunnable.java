/*
 * Performs the float view's click action when run, unless the owner has flagged a double tap by
 * then.
 */
package com.pritatec.launcher.ui.switcher;

class DeferredShowRunnable implements Runnable {
    final SwitcherFloatView owner;

    DeferredShowRunnable(SwitcherFloatView owner) { this.owner = owner; }

    @Override
    public void run() {
        if (!owner.doubleTapped) {
            owner.onFloatClick();
        }
    }
}
