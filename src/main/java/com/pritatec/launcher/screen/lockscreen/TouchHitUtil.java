package com.pritatec.launcher.screen.lockscreen;

/**
 * Tells whether a touch point falls on a pattern node.
 */
class TouchHitUtil {

    /** True when (x, y) lies within radius of the node centre (nodeX, nodeY). */
    static boolean hit(float nodeX, float nodeY, float radius, int x, int y) {
        return GeometryUtil.distance(nodeX, nodeY, x, y) < radius;
    }
}
