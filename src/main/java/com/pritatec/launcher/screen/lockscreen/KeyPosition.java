package com.pritatec.launcher.screen.lockscreen;

/**
 * A key or pattern node on the lock screen: its position, its index in the grid and whether it
 * is pressed.
 */
public class KeyPosition {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PRESSED = 1;

    public float x;
    public float y;
    public int index;
    public int state = STATE_NORMAL;

    public KeyPosition() {
    }

    public KeyPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
