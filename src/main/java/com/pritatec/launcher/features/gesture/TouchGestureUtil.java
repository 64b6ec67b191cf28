package com.pritatec.launcher.features.gesture;

/**
 * Sizes up touch gestures from how far they moved.
 */
public final class TouchGestureUtil {

    private TouchGestureUtil() {
    }

    /**
     * Whether a move of xDiff sideways and yDiff up or down leans more than degrees away from the
     * horizontal.
     */
    public static boolean exceedsAngle(int xDiff, int yDiff, int degrees) {
        return Math.toDegrees(Math.atan2(Math.abs(yDiff), Math.abs(xDiff))) > degrees;
    }
}
