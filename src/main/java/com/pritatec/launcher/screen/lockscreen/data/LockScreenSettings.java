package com.pritatec.launcher.screen.lockscreen.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.service.LockScreenService;
import com.pritatec.launcher.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The picture lock screen's settings: on/off, the unlock type (0 slide, 1 pattern on the image, 2
 * number) and the chosen lock picture, kept in the launcher's preferences where LockScreenService
 * reads them; the pictures are the DIY designs in FileUtils.diyDir. Changes are written on commit,
 * which also starts or stops the service.
 */
public class LockScreenSettings {

    public static final int TYPE_SLIDE = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_NUMBER = 2;

    static final String KEY_ENABLED = "lock_screen_enabled";
    static final String KEY_TYPE = "lock_screen_type";
    static final String KEY_PATH = "lock_screen_path";

    /** Told when the settings screen should refresh. */
    public interface LockScreenListener {
        void onBitmapReady(Bitmap bitmap);

        void onPreviewRequested();

        void onDiyChanged();
    }

    /** One lock picture of the list. */
    public static class LockScreenItem {
        public final String path;
        public boolean selected;

        public LockScreenItem(String path) {
            this.path = path;
        }
    }

    private final LockScreenListener listener;
    private boolean lockEnabled;
    private int lockType;
    private String currentPath;

    public LockScreenSettings(LockScreenListener listener) {
        this.listener = listener;
        SharedPreferences prefs = prefs();
        lockEnabled = prefs.getBoolean(KEY_ENABLED, false);
        lockType = prefs.getInt(KEY_TYPE, TYPE_SLIDE);
        currentPath = prefs.getString(KEY_PATH, null);
    }

    static SharedPreferences prefs() {
        return LauncherApplication.getContext().getSharedPreferences(
                LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
    }

    /** The list: index 0 is the add tile, then the saved DIY pictures, newest first. */
    public List<LockScreenItem> getItems() {
        ArrayList<LockScreenItem> items = new ArrayList<LockScreenItem>();
        items.add(new LockScreenItem(null));
        File[] files = new File(FileUtils.diyDir).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (int i = files.length - 1; i >= 0; i--) {
                if (files[i].getName().endsWith(".jpg")) {
                    items.add(new LockScreenItem(files[i].getPath()));
                }
            }
        }
        return items;
    }

    public boolean isLockEnabled() {
        return lockEnabled;
    }

    public void setLockEnabled(boolean enabled) {
        lockEnabled = enabled;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int type) {
        lockType = type;
        prefs().edit().putInt(KEY_TYPE, type).commit();
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String path) {
        currentPath = path;
    }

    /** Deletes the pictures (and their design files) and tells the screen to reload. */
    public void deleteItems(ArrayList<String> paths) {
        for (String path : paths) {
            new File(path).delete();
            new File(path.replace(".jpg", ".data")).delete();
        }
        if (listener != null) {
            listener.onDiyChanged();
        }
    }

    /** Writes the settings and starts the lock service when the lock is on, stops it otherwise. */
    public void commit() {
        prefs().edit().putBoolean(KEY_ENABLED, lockEnabled).putInt(KEY_TYPE, lockType)
                .putString(KEY_PATH, currentPath).commit();
        Context context = LauncherApplication.getContext();
        Intent intent = new Intent(context, LockScreenService.class);
        if (lockEnabled) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    public void release() {
    }
}
