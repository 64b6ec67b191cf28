package com.pritatec.launcher.theme.view;

import android.view.View;

/** The discover search input's clear button empties the input. */
class BaseWebActivity implements View.OnClickListener {
    final DiscoverFindWallpaperPage page;

    BaseWebActivity(DiscoverFindWallpaperPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.searchInput.setText("");
    }
}
