package com.pritatec.launcher.lockscreen_carousel.model;

import android.database.ContentObserver;
import android.net.Uri;

/**
 * Rereads a {@link CarouselModel} when the settings store reports a change; the change id is the
 * writer's operate type.
 */
class CarouselObserver extends ContentObserver {

    private final CarouselModel model;

    CarouselObserver(CarouselModel model) {
        super(model.handler);
        this.model = model;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        int operateType = -1;
        if (uri != null) {
            try {
                operateType = Integer.parseInt(uri.getLastPathSegment());
            } catch (NumberFormatException e) {
                operateType = -1;
            }
        }
        new CarouselLoadTask(model, operateType).start();
    }
}
