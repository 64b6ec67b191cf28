/*
 * onTouchAt takes three ints and returns a boolean; isTouchEnabled reports a boolean flag.
 */
package com.pritatec.launcher.ui.dragdrop;

public interface TouchHandler {
    boolean onTouchAt(int i, int i2, int i3);

    boolean isTouchEnabled();
}
