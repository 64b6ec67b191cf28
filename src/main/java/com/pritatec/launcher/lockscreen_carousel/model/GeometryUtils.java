package com.pritatec.launcher.lockscreen_carousel.model;

/**
 * Distance and angle helpers for drawing the pattern lines.
 */
public class GeometryUtils {

    public static double getDistance(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /** The direction of the vector (x, y) in degrees. */
    public static double getDegrees(float x, float y) {
        return Math.toDegrees(Math.atan2(y, x));
    }
}
