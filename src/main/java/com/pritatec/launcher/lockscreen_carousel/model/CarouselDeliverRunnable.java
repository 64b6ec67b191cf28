package com.pritatec.launcher.lockscreen_carousel.model;

/**
 * Hands a finished settings read to the model's listener on the main thread.
 */
class CarouselDeliverRunnable implements Runnable {

    private final CarouselModel model;
    private final int operateType;

    CarouselDeliverRunnable(CarouselModel model, int operateType) {
        this.model = model;
        this.operateType = operateType;
    }

    @Override
    public void run() {
        model.deliver(operateType);
    }
}
