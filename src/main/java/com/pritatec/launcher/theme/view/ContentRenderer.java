package com.pritatec.launcher.theme.view;

import android.app.Activity;
import android.view.View;

import com.pritatec.launcher.util.DisplayUtil;

/** A tap on the discover search page outside its input puts the keyboard away. */
class ContentRenderer implements View.OnClickListener {
    final DiscoverFindWallpaperPage page;

    ContentRenderer(DiscoverFindWallpaperPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.getContext() instanceof Activity) {
            DisplayUtil.hideSoftInput((Activity) page.getContext(), page);
        }
    }
}
