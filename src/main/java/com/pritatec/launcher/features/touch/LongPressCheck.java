package com.pritatec.launcher.features.touch;

/**
 * Runs when a FlashlightController's long-press timeout is reached.
 */
class LongPressCheck implements Runnable {
    private final FlashlightController controller;

    LongPressCheck(FlashlightController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.onLongPressTimeout();
    }
}
