package com.pritatec.launcher.features.touch;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture detector for whole-screen swipes. A view that scrolls on its own (the folder pager)
 * marks the touch with markCells, and the detector then ignores it until clearCells at the end of
 * the gesture; setDownPoint resets a gesture in progress, e.g. while an item is dragged.
 */
public class SwipeGestureDetector extends GestureDetector {
    /** The mark a view that takes the touch sets through markCells. */
    public static final boolean probeCells = true;
    /** Configuration the floating switcher uses: no mark. */
    public static final boolean DEFAULT_CONFIG = false;

    private static boolean cellsMarked;

    private final OnGestureListener listener;
    private float limitY;

    public SwipeGestureDetector(Context context, OnGestureListener listener, Handler handler, boolean unused) {
        super(context, listener, handler, unused);
        this.listener = listener;
    }

    public static void markCells(boolean mark) {
        cellsMarked = mark;
    }

    public static void clearCells() {
        cellsMarked = false;
    }

    /** Remembers where the current touch went down. */
    public void setLimitY(float y) {
        limitY = y;
    }

    public float getLimitY() {
        return limitY;
    }

    public LauncherGestureListener getGestureListener() {
        return (LauncherGestureListener) listener;
    }

    /** Ends any gesture in progress at this event, so nothing is reported for it. */
    public void setDownPoint(MotionEvent e) {
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (cellsMarked) {
            return false;
        }
        return super.onTouchEvent(e);
    }
}
