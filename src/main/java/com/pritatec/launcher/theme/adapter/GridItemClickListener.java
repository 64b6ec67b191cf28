/*
 * WallpaperGridAdapter.getView creates one per cell and hands it the cell's wallpaper, so a tap
 * forwards that wallpaper to the adapter's open, which picks the host.
 */
package com.pritatec.launcher.theme.adapter;

import android.view.View;

import com.pritatec.launcher.screen.wallpaper.model.WallpaperInfo;

/** A tap on a wallpaper cell opens that wallpaper. */
class GridItemClickListener implements View.OnClickListener {
    final WallpaperGridAdapter adapter;
    final WallpaperInfo info;

    GridItemClickListener(WallpaperGridAdapter adapter, WallpaperInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.open(info);
    }
}
