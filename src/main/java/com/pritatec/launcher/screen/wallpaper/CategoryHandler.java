/*
 * Receives messages for a WallpaperCategory on the given looper. Message 9 stores the loaded
 * search history in the category and queues its hideRunnable on this same handler.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

class CategoryHandler extends Handler {

    final WallpaperCategory category;

    CategoryHandler(WallpaperCategory category, Looper looper) {
        super(looper);
        this.category = category;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Search history loaded
            case 9:
                // Unchecked cast; the sender must put a List<String> in obj.
                category.history = (List<String>) msg.obj;
                post(category.hideRunnable);
                break;
        }
    }
}
