package com.pritatec.launcher.features.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pritatec.launcher.Launcher;

/**
 * Listens to swipes over the home screen: remembers where the touch went down and takes vertical
 * flings that start there, so they do not reach the pages below.
 */
public class LauncherGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Launcher launcher;
    private final boolean enabled;
    private float downY;

    public LauncherGestureListener(Launcher launcher, boolean enabled) {
        this.launcher = launcher;
        this.enabled = enabled;
    }

    public void setDownY(float downY) {
        this.downY = downY;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return enabled && !launcher.isWorkspaceLocked()
                && Math.abs(velocityY) > Math.abs(velocityX) && e2.getY() != downY;
    }
}
