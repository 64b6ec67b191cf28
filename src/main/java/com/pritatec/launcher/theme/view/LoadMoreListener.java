package com.pritatec.launcher.theme.view;

import android.view.View;
import android.widget.TextView;

/** A tap on a hot keyword of the discover search page searches for it. */
class LoadMoreListener implements View.OnClickListener {
    final DiscoverFindWallpaperPage page;

    LoadMoreListener(DiscoverFindWallpaperPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.search(((TextView) v).getText());
    }
}
