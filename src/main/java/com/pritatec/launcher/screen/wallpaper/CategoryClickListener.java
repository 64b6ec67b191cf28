/*
 * Handles clicks in a WallpaperCategory's search-history panel. The clear button wipes the
 * history. A TextView entry opens its name as a content view, is recorded in history, and closes
 * the keyboard and panel. Any other view removes the history entry whose index is its tag, and the
 * panel is then rebuilt through refreshHistory.
 */
package com.pritatec.launcher.screen.wallpaper;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.WallpaperActivity;
import com.pritatec.launcher.screen.wallpaper.adapter.WallpaperItem;

class CategoryClickListener implements OnClickListener {

    final WallpaperCategory category;

    CategoryClickListener(WallpaperCategory category) {
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        Context context = category.getContext();
        if (view.getId() == R.id.wallpaper_category_search_history_clear) {
            category.historyStore.clearSingerHistory();
        } else {
            // TextView tags carry the name string. Any other view reaching the cast below must
            // carry an Integer tag, or the cast throws.
            if (view instanceof TextView) {
                String singer = (String) view.getTag();
                if (context instanceof WallpaperActivity) {
                    WallpaperItem item = new WallpaperItem();
                    item.id = -1;
                    item.name = singer;
                    ((WallpaperActivity) context).addContentView(item);
                }
                category.historyStore.addSingerHistory(singer);
                category.hideKeyboard();
                category.historyPanel.setVisibility(View.GONE);
                // Returns early, skipping refreshHistory, because the panel has just been hidden.
                return;
            }
            int index = (Integer) view.getTag();
            category.historyStore.removeSingerHistory(index);
        }
        category.refreshHistory();
    }
}
