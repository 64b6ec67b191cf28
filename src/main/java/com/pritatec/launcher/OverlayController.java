package com.pritatec.launcher;

/**
 * Which full-screen panels are open over the pages, as flags (8 the market folder, 16 the
 * hidden-apps folder); back closes the one that is open.
 */
public class OverlayController {
    private int flags;

    public void addFlag(int flag) {
        flags |= flag;
    }

    public void clearFlag(int flag) {
        flags &= ~flag;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }
}
