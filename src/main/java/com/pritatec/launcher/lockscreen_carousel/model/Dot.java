package com.pritatec.launcher.lockscreen_carousel.model;

/**
 * One node of the 3x3 unlock pattern: its centre, its index in the grid and whether it is
 * selected.
 */
public class Dot {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;

    public float x;
    public float y;
    public int index;
    public int state = STATE_NORMAL;

    public Dot() {
    }

    public Dot(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
