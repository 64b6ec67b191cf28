package com.pritatec.launcher.features.touch;

/**
 * The launcher's touch state that its paged views share: flags for who holds the touch (64 while
 * the news page holds it) and whether the outer pages intercept the gesture in progress.
 */
public class TouchController {
    private int flags;
    private boolean intercepting;

    public void addFlags(int flag) {
        flags |= flag;
    }

    public void clearFlags(int flag) {
        flags &= ~flag;
    }

    public boolean hasFlags(int flag) {
        return (flags & flag) == flag;
    }

    public void setIntercepting(boolean intercepting) {
        this.intercepting = intercepting;
    }
}
