package com.pritatec.launcher.lockscreen_carousel.service;

import android.content.Intent;
import android.content.IntentFilter;

import com.pritatec.launcher.lockscreen_carousel.model.CarouselModel;

import java.util.ArrayList;
import java.util.Random;

/**
 * Turns the carousel settings into the lock screen's picture: at each screen off, while the
 * carousel is on, the lock screen comes up, with the next photo once the chosen frequency (each
 * unlock, hourly, daily) has passed, in order or at random.
 */
class CarouselScheduler {

    private static final long[] INTERVALS = {0L, 3600000L, 86400000L};

    private final LockscreenNCarouselService service;
    private final ScreenReceiver receiver = new ScreenReceiver(this);
    private final ArrayList<String> photos = new ArrayList<String>();
    private final Random random = new Random();
    private boolean enabled;
    private boolean randomOrder;
    private boolean loop = true;
    private int frequency;
    private int index = -1;
    private long lastChange;
    private boolean paused;
    private boolean registered;

    CarouselScheduler(LockscreenNCarouselService service) {
        this.service = service;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_TIME_TICK);
        service.registerReceiver(receiver, filter);
        registered = true;
    }

    void onSettings(CarouselModel model) {
        enabled = model.isCarouselEnabled();
        randomOrder = model.isRandom() || model.getOrder() == 1;
        loop = model.isLoop();
        frequency = Math.max(0, Math.min(INTERVALS.length - 1, model.getFrequency()));
        ArrayList<String> paths = model.getPhotoPaths();
        if (!paths.equals(photos)) {
            photos.clear();
            photos.addAll(paths);
            index = -1;
        }
    }

    /** The photo the lock screen shows now, or null without photos. */
    String getCurrentPhoto() {
        return index >= 0 && index < photos.size() ? photos.get(index) : null;
    }

    void onScreenOff() {
        if (!enabled) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!paused && !photos.isEmpty() && (index < 0 || now - lastChange >= INTERVALS[frequency])) {
            if (randomOrder) {
                index = random.nextInt(photos.size());
            } else if (index + 1 < photos.size()) {
                index++;
            } else if (loop || index < 0) {
                index = 0;
            }
            lastChange = now;
        }
        service.showOverlay();
    }

    void onScreenOn() {
        service.overlayController.onScreenOn();
    }

    void onTimeTick() {
        service.overlayController.refreshClock();
    }

    /** The photo stays as it is until resume. */
    void pause() {
        paused = true;
    }

    void resume() {
        paused = false;
    }

    void stop() {
        if (registered) {
            service.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
