package com.pritatec.launcher.screen.lockscreen;

/**
 * Distances for drawing the pattern lines.
 */
class GeometryUtil {

    static double distance(float x1, float y1, float x2, float y2) {
        return distance(x2 - x1, y2 - y1);
    }

    static double distance(float deltaX, float deltaY) {
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }
}
