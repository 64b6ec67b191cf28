package com.pritatec.launcher.lockscreen_carousel.diy.loader;

import android.graphics.Bitmap;

import com.pritatec.launcher.lockscreen_carousel.diy.info.DIYTextInfo;

import java.util.ArrayList;

/**
 * Told on the main thread when a saved DIY lock screen is read, and when one is saved.
 */
public interface DIYLoaderListener {
    /** @param bitmap the picture without its texts, or null when nothing was found */
    void onLoaded(Bitmap bitmap, ArrayList<DIYTextInfo> texts);

    /** @param path the saved picture with its texts, or null when saving failed */
    void onSaved(String path);
}
