/*
 * Turns every message into an Observable notification for the model on its looper. setChanged must
 * come first, because notifyObservers does nothing unless the changed flag is set.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WallpaperModelHandler extends Handler {
    final WallpaperModel model;

    WallpaperModelHandler(WallpaperModel model, Looper looper) {
        super(looper);
        this.model = model;
    }

    @Override
    public void handleMessage(Message msg) {
        model.setChanged();
        model.notifyObservers();
    }
}
