package com.pritatec.launcher.lockscreen_carousel.model;

/**
 * Tells whether a touch point falls on a pattern dot.
 */
public class DotHitTester {

    /** True when (x, y) lies within radius of the dot centre (dotX, dotY). */
    public static boolean isHit(float dotX, float dotY, float radius, int x, int y) {
        float dx = dotX - x;
        float dy = dotY - y;
        return Math.sqrt(dx * dx + dy * dy) < radius;
    }
}
