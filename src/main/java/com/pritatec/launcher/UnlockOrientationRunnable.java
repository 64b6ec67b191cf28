/*
 * Releases an orientation lock when run; -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
 * letting the system choose again.
 */
package com.pritatec.launcher;

class UnlockOrientationRunnable implements Runnable {
    final Launcher launcher;

    UnlockOrientationRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.setRequestedOrientation(-1);
    }
}
