/*
 * Applies wallpaper load results to the owning grid on the looper it was built with. Each message
 * first ends the grid's load-more state. Its what code then decides whether the WallpaperItem list
 * in msg.obj is appended as a new page or replaces all items.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperItem;

import java.util.List;

class LoadHandler extends Handler {
    final WallpaperGridView owner;

    LoadHandler(WallpaperGridView wallpaperGridView, Looper looper) {
        super(looper);
        this.owner = wallpaperGridView;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.gridView.stopLoadMore();
        switch (msg.what) {
            case 6:
                // Code 6 turns paging off and then falls through to the same append path as codes
                // 1, 3 and 7.
                owner.gridView.setPullLoadEnable(false);
                // goon
            case 1:
            case 3:
            case 7:
                List<WallpaperItem> newItems = (List<WallpaperItem>) msg.obj;
                // An empty result ends paging and asks the owner for its empty view; page advances
                // only when items were actually appended.
                if (newItems.isEmpty()) {
                    owner.gridView.setPullLoadEnable(false);
                    owner.showEmptyView();
                } else {
                    owner.items.addAll(newItems);
                    owner.page++;
                    owner.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
            case 5:
                // Codes 2 and 5 replace the whole list and leave paging off, so no further page is
                // requested.
                owner.items.clear();
                owner.items.addAll((List<WallpaperItem>) msg.obj);
                owner.gridView.setPullLoadEnable(false);


                owner.adapter.notifyDataSetChanged();
                break;
        }

        // A true loadCache flag in the message's data bundle turns paging off, whatever the code
        // was.
        if (msg.getData().getBoolean("loadCache", false)) {
            owner.gridView.setPullLoadEnable(false);
        }
    }
}
