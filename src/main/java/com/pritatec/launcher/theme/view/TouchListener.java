package com.pritatec.launcher.theme.view;

import com.pritatec.launcher.R;
import com.pritatec.launcher.screen.wallpaper.view.LoadListener;

/** Once a wallpaper detail's full image has loaded, its buy (set) button is enabled. */
class TouchListener implements LoadListener {
    final DiscoverWallpaperDetailPage page;

    TouchListener(DiscoverWallpaperDetailPage page) {
        this.page = page;
    }

    @Override
    public void onLoadFinished() {
        page.buyButton.setEnabled(true);
        page.buyButton.setBackgroundColor(page.getResources().getColor(R.color.color_status_bar));
    }
}
