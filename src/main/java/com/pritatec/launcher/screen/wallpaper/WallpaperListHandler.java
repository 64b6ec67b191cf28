/*
 * Applies category-load replies to a BaseWallpaperLayout on the given looper. Every message first
 * ends the list's load-more state. Message 2 then replaces the item list, turns off further
 * load-more and notifies the adapter.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperItem;

import java.util.List;

@SuppressLint("HandlerLeak")
class WallpaperListHandler extends Handler {

    final BaseWallpaperLayout layout;

    WallpaperListHandler(BaseWallpaperLayout layout, Looper looper) {
        super(looper);
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message kind, so even an unhandled reply ends load-more.
        layout.listView.stopLoadMore();
        switch (msg.what) {
            // Category list loaded
            case 2:
                layout.items.clear();
                // Unchecked cast; obj must be a List<WallpaperItem>. Clear-then-addAll keeps the
                // same list instance the adapter already holds.
                layout.items.addAll((List<WallpaperItem>) msg.obj);
                // Once the list is filled, no further load-more is offered.
                layout.listView.setPullLoadEnable(false);
                layout.adapter.notifyDataSetChanged();
                break;
        }
    }
}
