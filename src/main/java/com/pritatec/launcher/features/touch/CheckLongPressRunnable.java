/*
 * Runs its controller's checkLongPress, so the check can be queued wherever a Runnable is taken.
 */
package com.pritatec.launcher.features.touch;

/**
 * Fires the long-press check of its controller.
 */
class CheckLongPressRunnable implements Runnable {
    final FlashlightController controller;

    CheckLongPressRunnable(FlashlightController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.checkLongPress();
    }
}
