package com.pritatec.launcher.lockscreen_carousel.action;

/**
 * Told when a step of the lock screen settings (a switch, a code check, a new pattern) is done.
 */
public interface ActionListener {
    /** @param done true when the step went through, false when it was left */
    void onActionDone(boolean done);
}
