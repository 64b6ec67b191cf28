package com.pritatec.launcher.lockscreen_carousel.model;

/**
 * Reads a {@link CarouselModel}'s settings off the main thread and reports the result on it.
 */
class CarouselLoadTask extends Thread {

    private final CarouselModel model;
    private final int operateType;

    CarouselLoadTask(CarouselModel model, int operateType) {
        this.model = model;
        this.operateType = operateType;
    }

    @Override
    public void run() {
        model.read();
        model.handler.post(new CarouselDeliverRunnable(model, operateType));
    }
}
