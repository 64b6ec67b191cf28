/*
 * Keeps an in-memory copy of the carousel settings and keeps it in step with the ls_car provider.
 * Each setter changes its field at once and inserts that one key with an OperateType code. Reads
 * run on CarouselLoadTask threads, which call read and then post a CarouselDeliverRunnable, so
 * deliver reaches the listener on the main looper. init registers CarouselObserver once and loads;
 * the observer starts a new read whose code comes from the notified URI. release unregisters,
 * drops pending deliveries and turns off a lit flashlight.
 */
package com.pritatec.launcher.lockscreen_carousel.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.lockscreen_carousel.LockScreenSettingActivity;
import com.pritatec.launcher.lockscreen_carousel.service.LockscreenNCarouselService;
import com.pritatec.launcher.widget.tools.controllers.FlashlightController;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The carousel lock screen's settings (on/off, random, loop, transition, order, frequency,
 * wallpaper source and the photo list), read from and written to the ls_car settings provider.
 * Reads run off the main thread; the listener hears about them on the main thread.
 */
public class CarouselModel {

    public static final Uri URI = Uri.parse("content://com.pritatec.launcher.ls_car/single");

    /** Change codes sent with each write, as the id of the provider's change notification. */
    public static final int TYPE_ENABLED = 1;
    public static final int TYPE_RANDOM = 2;
    public static final int TYPE_LOOP = 3;
    public static final int TYPE_TRANSITION = 4;
    public static final int TYPE_ORDER = 5;
    public static final int TYPE_FREQUENCY = 6;
    public static final int TYPE_WALLPAPER = 7;
    public static final int TYPE_PHOTOS = 8;

    /**
     * The order must match both the TYPE codes minus one and the column indices in read; for
     * example, TYPE_ORDER 5 writes KEYS[4], "Order", which read takes from column 4.
     */
    static final String[] KEYS = {"CarouselEnabled", "Random", "Loop", "Transition", "Order",
            "Frequency", "Wallpaper", "PhotoPaths"};

    private final CarouselModelListener listener;
    /**
     * Declared before observer because CarouselObserver's constructor hands this handler to super;
     * with the fields swapped it would get null.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private final ContentObserver observer = new CarouselObserver(this);
    private boolean observing;

    boolean carouselEnabled;
    boolean random;
    /**
     * These start at true and keep their value whenever the store returns null for them.
     */
    boolean loop = true;
    boolean transition = true;
    int order;
    int frequency;
    int wallpaper;
    /**
     * Rewritten by the load thread, so read, getPhotoPaths and savePhotoPaths all lock on this
     * model around it.
     */
    final ArrayList<String> photoPaths = new ArrayList<String>();
    private FlashlightController flashlight;

    public CarouselModel(CarouselModelListener listener) {
        this.listener = listener;
    }

    ContentResolver resolver() {
        return LauncherApplication.getContext().getContentResolver();
    }

    /** Follows changes made elsewhere, then reads the settings. */
    public void init() {
        // The flag keeps repeated init calls from registering twice, while load still runs on
        // every call.
        if (!observing) {
            resolver().registerContentObserver(URI, true, observer);
            observing = true;
        }
        load();
    }

    /** Reads the settings in the background and reports them through onLoaded. */
    public void load() {
        // Code 0 makes deliver call onLoaded rather than onChanged.
        new CarouselLoadTask(this, 0).start();
    }

    /** Reads the settings and starts the carousel with them. */
    public void start() {
        // Does exactly what init does.
        init();
    }

    public void release() {
        if (observing) {
            resolver().unregisterContentObserver(observer);
            observing = false;
        }
        // Drops deliveries that are posted but not yet run.
        handler.removeCallbacksAndMessages(null);
        if (isFlashLightOn()) {
            flashlight.turnOff();
        }
    }

    /** Reads the store into the fields; runs on the load thread. */
    void read() {
        Cursor cursor = resolver().query(URI, KEYS, null, null, null);
        // A null or empty cursor leaves every field as it was, yet the load task still posts a
        // delivery.
        if (cursor == null) {
            return;
        }
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
            // Rebuilding the list under the lock keeps getPhotoPaths from copying it half filled.
            synchronized (this) {
                carouselEnabled = bool(cursor.getString(0), carouselEnabled);
                random = bool(cursor.getString(1), random);
                loop = bool(cursor.getString(2), loop);
                transition = bool(cursor.getString(3), transition);
                order = integer(cursor.getString(4), order);
                frequency = integer(cursor.getString(5), frequency);
                wallpaper = integer(cursor.getString(6), wallpaper);
                photoPaths.clear();
                String paths = cursor.getString(7);
                if (!TextUtils.isEmpty(paths)) {
                    // Splits on the same newline that savePhotoPaths joins with; "a.jpg\nb.jpg"
                    // gives two paths, and null or "" gives an empty list.
                    photoPaths.addAll(Arrays.asList(paths.split("\n")));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /** Delivers a finished read on the main thread. */
    void deliver(int operateType) {
        // Any nonzero code goes to onChanged, including -1 from the observer when the URI carries
        // no number.
        if (operateType == 0) {
            listener.onLoaded(this);
        } else {
            listener.onChanged(this, operateType);
        }
    }

    private static boolean bool(String value, boolean fallback) {
        // Null keeps the fallback; any text other than "true", in any case, gives false, so "yes"
        // reads as false.
        return value == null ? fallback : Boolean.parseBoolean(value);
    }

    private static int integer(String value, int fallback) {
        // A value that is not a whole number makes parseInt throw NumberFormatException out of
        // read.
        return value == null ? fallback : Integer.parseInt(value);
    }

    private void write(int operateType, String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        // Each insert carries a single key and its code, and runs on the calling thread.
        values.put("OperateType", operateType);
        resolver().insert(URI, values);
    }

    public boolean isCarouselEnabled() {
        return carouselEnabled;
    }

    public void setCarouselEnabled(boolean enabled) {
        // The field changes before the write, so getters show the new value at once, until the
        // observer's reread replaces it with the stored one.
        carouselEnabled = enabled;
        write(TYPE_ENABLED, KEYS[0], String.valueOf(enabled));
    }

    /** The lock screen's switch: turns the carousel on or off. */
    public void setToggleEnabled(boolean enabled) {
        // Same as setCarouselEnabled.
        setCarouselEnabled(enabled);
    }

    public boolean isRandom() {
        return random;
    }

    public void setRandom(boolean random) {
        this.random = random;
        write(TYPE_RANDOM, KEYS[1], String.valueOf(random));
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        write(TYPE_LOOP, KEYS[2], String.valueOf(loop));
    }

    public boolean isTransition() {
        return transition;
    }

    public void setTransition(boolean transition) {
        this.transition = transition;
        write(TYPE_TRANSITION, KEYS[3], String.valueOf(transition));
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
        write(TYPE_ORDER, KEYS[4], String.valueOf(order));
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
        write(TYPE_FREQUENCY, KEYS[5], String.valueOf(frequency));
    }

    public int getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(int wallpaper) {
        this.wallpaper = wallpaper;
        write(TYPE_WALLPAPER, KEYS[6], String.valueOf(wallpaper));
    }

    public synchronized ArrayList<String> getPhotoPaths() {
        // Returns a copy, so callers can neither change the model's list nor see it change under
        // them.
        return new ArrayList<String>(photoPaths);
    }

    public void savePhotoPaths(ArrayList<String> paths) {
        synchronized (this) {
            photoPaths.clear();
            photoPaths.addAll(paths);
        }
        // Joined from the argument; a path that itself holds a newline comes back as two paths on
        // the next read.
        write(TYPE_PHOTOS, KEYS[7], TextUtils.join("\n", paths));
    }

    public boolean isFlashLightOn() {
        return flashlight != null && flashlight.isEnabled();
    }

    /** Switches the flashlight from the lock screen's button grid. */
    public void toggleFlashLight(LockscreenNCarouselService service) {
        if (flashlight == null) {
            // Created on the first toggle and reused after that.
            flashlight = new FlashlightController(service, null);
        }
        flashlight.toggle();
        // Tells the listener at once on the calling thread, with TYPE_ENABLED and no store write.
        listener.onChanged(this, TYPE_ENABLED);
    }

    /** The lock screen's buttons open these once the lock screen is open. */
    public void openPhoto(LockscreenNCarouselService service) {
        service.startAfterUnlock(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    public void openTravel(LockscreenNCarouselService service) {
        // A geo URI with an empty query.
        service.startAfterUnlock(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=")));
    }

    public void openCalculator(LockscreenNCarouselService service) {
        // A selector intent for whichever app handles the calculator category.
        service.startAfterUnlock(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
    }

    public void openSettings(LockscreenNCarouselService service) {
        service.startAfterUnlock(new Intent(service, LockScreenSettingActivity.class));
    }
}
