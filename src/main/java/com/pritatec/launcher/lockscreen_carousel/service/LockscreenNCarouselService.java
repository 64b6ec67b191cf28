/*
 * A started, unbound service that runs the lock-screen carousel. The carousel model is built in
 * attachBaseContext with a listener pointing back at this service. onCreate then makes the
 * scheduler and overlay controller and registers a receiver for the notification broadcast.
 * onDestroy unregisters the receiver and stops or releases each of these. Other components reach
 * the overlay and scheduler only through the public pass-through methods.
 */
package com.pritatec.launcher.lockscreen_carousel.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.pritatec.launcher.lockscreen_carousel.model.CarouselModel;
import com.pritatec.launcher.lockscreen_carousel.model.CarouselModelListener;

public class LockscreenNCarouselService extends Service {

    private CarouselModel carousel;
    private final CarouselModelListener listener = new CarouselModelListenerImpl(this);
    private final BroadcastReceiver notifyReceiver = new NotifyReceiver(this);
    CarouselScheduler scheduler;
    OverlayController overlayController;
    private boolean firstStart;

    public CarouselModel getCarousel() {
        return this.carousel;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Built here, so the carousel already exists when onCreate and the listener run.
        this.carousel = new CarouselModel(listener);
    }

    public void showOverlay() {
        overlayController.show();
    }

    public void hideOverlay() {
        overlayController.hide();
    }

    /** Opens the lock screen (after the code when one is set), then starts the intent. */
    public void startAfterUnlock(Intent intent) {
        overlayController.startAfterUnlock(intent);
    }

    /** The message mark was tapped: it goes away and the lock screen opens. */
    public void openMessageNotify() {
        overlayController.setMessageNotify(false);
        overlayController.hide();
    }

    public void pauseScheduler() {
        scheduler.pause();
    }

    public void resumeScheduler() {
        scheduler.resume();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        scheduler = new CarouselScheduler(this);
        overlayController = new OverlayController(this);

        registerReceiver(notifyReceiver, new IntentFilter("kklauncher.action.notifycation"));
        // Marks the next start command as the first one since the service was created.
        firstStart = true;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(notifyReceiver);
        scheduler.stop();
        overlayController.destroy();
        carousel.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Start the carousel on boot, or on a launcher wake-up that created the service
        if (intent != null) {
            boolean fromWake = intent.getBooleanExtra("intent_data_LAUNCHER_WAKE", false);
            boolean fromBoot = intent.getBooleanExtra("intent_data_BOOT", false);
            // A boot start always starts the carousel. A launcher wake starts it only on the first
            // command after creation, and a later wake does nothing.
            if ((fromWake && firstStart) || fromBoot) {
                carousel.start();
            }
        }
        // Cleared even for a null intent, so any later wake is treated as a repeat.
        firstStart = false;
        // START_STICKY has the system recreate the service after it is killed, delivering a null
        // intent, so the carousel is not started by that path.
        return START_STICKY;
    }

}
