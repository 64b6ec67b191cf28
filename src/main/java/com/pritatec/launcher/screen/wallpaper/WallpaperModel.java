/*
 * Lazily created singleton that keeps the list of wallpaper names and applies new wallpapers
 * through WallpaperManager. reload rebuilds the list with three fixed entries followed by files
 * from FileUtils, then messages WallpaperModelHandler, which notifies Observable observers on the
 * main thread. Setting a wallpaper writes the image to the system, then stores its dimensions and
 * a flag in memory, in LauncherApplication and in shared preferences. initialize reads these back
 * and suggestDesiredDimensions reapplies them. applyWallpaperFromPath copies a file into the
 * download directory and then reloads.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.util.DeviceUtil;
import com.pritatec.launcher.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

public class WallpaperModel extends Observable {

    /**
     * Mutated only inside synchronized reload. getWallpapers returns this same list, so callers
     * see later reloads.
     */
    private final List<String> wallpapers;

    private WallpaperManager wallpaperManager;

    private Handler handler;
    /**
     * 0 means unset; suggestDesiredDimensions does nothing until both are nonzero.
     */
    int desiredWidth;
    int desiredHeight;

    /**
     * Created by the first call to getInstance or initialize.
     */
    private static WallpaperModel instance;

    private WallpaperModel() {
        wallpapers = new LinkedList<String>();
        wallpaperManager = WallpaperManager.getInstance(LauncherApplication.getInstance());

        // Main looper, so observers are notified on the UI thread even when reload runs on
        // WallpaperSaveTask's worker thread.
        handler = new WallpaperModelHandler(this, Looper.getMainLooper());

        reload();
    }

    public static WallpaperModel getInstance() {
        if (instance == null) {
            instance = new WallpaperModel();
        }
        return instance;
    }

    /**
     * Restores persisted settings into the singleton; constructing it needs
     * LauncherApplication.getInstance() to be available.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new WallpaperModel();
        }

        SharedPreferences preferences = context.getSharedPreferences(
                LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
        // "fixedwallpaper" holds the negation of the isFixedWallpaper argument last passed to
        // setWallpaperStream. It is restored unchanged into the debug flag, which
        // CoverBitmapDrawable checks before centering.
        LauncherApplication.setDebugFlag(preferences.getBoolean("fixedwallpaper", false));
        instance.desiredWidth = preferences.getInt("desiredwidth", 0);
        instance.desiredHeight = preferences.getInt("desiredheight", 0);
    }

    // Made reachable from the package so the main-thread handler can flag changes
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    public synchronized void reload() {
        ArrayList<String> list = FileUtils.listWallpaperFiles();
        wallpapers.clear();
        // The three fixed names always come first, so downloaded files start at index 3.
        wallpapers.add("local_wallpaper");
        wallpapers.add("default_wallpaper1");
        wallpapers.add("default_wallpaper2");
        wallpapers.addAll(list);

        // Notifies through the handler rather than directly so observers run on the main looper.
        handler.sendEmptyMessage(0);
    }

    public List<String> getWallpapers() {
        return wallpapers;
    }

    public void applyWallpaperFromPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            Runnable runnable = new WallpaperSaveTask(path);
            // On the main thread the copy runs on a new thread. On any other thread it runs
            // inline, so that caller blocks until reload has run.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                new Thread(runnable).start();
            } else {
                runnable.run();
            }
        }
    }

    public void suggestDesiredDimensions() {
        if (desiredHeight != 0 && desiredWidth != 0) {
            wallpaperManager.suggestDesiredDimensions(desiredWidth, desiredHeight);
        }
    }

    public boolean setWallpaperBitmap(Bitmap bitmap, boolean isFixedWallpaper) {
        boolean result = false;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Re-encodes the bitmap as JPEG at quality 100 into memory. The resulting
        // ByteArrayInputStream supports the reset that setStreamWithRetry needs.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        InputStream is = new ByteArrayInputStream(bos.toByteArray());
        result = setWallpaperStream(is, isFixedWallpaper, bitmap.getWidth(), bitmap.getHeight());
        try {
            is.close();
        } catch (IOException e) {
        }
        return result;
    }

    public boolean setWallpaperStream(InputStream stream, boolean isFixedWallpaper, int width, int height) {
        // Stays true unless an IOException is caught below.
        boolean result = true;
        Context context = LauncherApplication.getInstance();
        try {
            // Where DeviceUtil allows it, a single setStream is made; otherwise the retry loop is
            // used.
            if (DeviceUtil.canSetWallpaperDirectly()) {
                wallpaperManager.setStream(stream);
                wallpaperManager.suggestDesiredDimensions(width, height);
            } else {
                setStreamWithRetry(width, height, stream, 0);
            }

            desiredWidth = width;
            desiredHeight = height;

            // The flag is stored inverted relative to the argument, the same value persisted
            // below.
            LauncherApplication.setDebugFlag(!isFixedWallpaper);
            SharedPreferences preferences = context.getSharedPreferences(
                    LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
            // commit writes synchronously, so the values are on disk before this returns.
            preferences.edit()
                    .putBoolean("fixedwallpaper", !isFixedWallpaper)
                    .putInt("desiredwidth", desiredWidth)
                    .putInt("desiredheight", desiredHeight)
                    .commit();
        } catch (IOException e) {
            result = false;
        }
        return result;
    }

    // Sets the wallpaper again, up to three more times, until the desired width matches
    private void setStreamWithRetry(int width, int height, InputStream stream, int retry) throws IOException {
        // Reads the desired width before this attempt's set, so each check sees what the previous
        // attempt left. The recursion makes at most 4 setStream calls (retry 0 to 3).
        int desiredWidth = wallpaperManager.getDesiredMinimumWidth();
        wallpaperManager.setStream(stream);
        wallpaperManager.suggestDesiredDimensions(width, height);
        if (desiredWidth != width && retry < 3) {
            // Rewinds the stream to its mark so it can be read again. Streams that don't support
            // reset throw IOException, which setWallpaperStream turns into false.
            stream.reset();
            setStreamWithRetry(width, height, stream, retry + 1);
        }
    }

    class WallpaperSaveTask implements Runnable {

        private String imagePath;

        public WallpaperSaveTask(String path) {
            this.imagePath = path;
        }

        @Override
        public void run() {
            int index = imagePath.lastIndexOf(File.separator);
            // Keeps the text after the last separator, e.g. "/a/b/c.jpg" gives "c.jpg"; a path
            // with no separator is used whole.
            String fileName = index < 0 ? imagePath : imagePath.substring(index + 1, imagePath.length());

            File file = new File(FileUtils.wallpaperDownloadDir, fileName);
            Context context = LauncherApplication.getInstance();
            SharedPreferences preferences = context.getSharedPreferences(LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
            // Records the destination as the current wallpaper before the copy or sync has run.
            preferences.edit().putString("currentwallpaper", file.getAbsolutePath()).commit();
            if (file.exists()) {
                // An existing copy is synced rather than copied again.
                FileUtils.syncFile(file);
            } else {
                FileUtils.copyFile(imagePath, file.getAbsolutePath());
            }
            // Called from whichever thread runs this task; the handler moves the notification to
            // the main looper.
            reload();
        }
    }
}
