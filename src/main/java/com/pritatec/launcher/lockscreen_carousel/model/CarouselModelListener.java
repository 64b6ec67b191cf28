package com.pritatec.launcher.lockscreen_carousel.model;

/**
 * Told on the main thread when a {@link CarouselModel} has read its settings, and when a setting
 * changed in the settings store.
 */
public interface CarouselModelListener {
    void onLoaded(CarouselModel model);

    /** @param operateType the setting that changed, one of the CarouselModel.TYPE_ codes */
    void onChanged(CarouselModel model, int operateType);
}
