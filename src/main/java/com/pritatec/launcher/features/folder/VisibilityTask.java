package com.pritatec.launcher.features.folder;

import android.view.View;

import com.pritatec.launcher.R;

/**
 * Shows or hides the app grid of the market folder.
 */
class VisibilityTask implements Runnable {
    final FolderMarket folder;
    final boolean show;

    VisibilityTask(FolderMarket folder, boolean show) {
        this.folder = folder;
        this.show = show;
    }

    @Override
    public void run() {
        View grid = folder.findViewById(R.id.folder_grid);
        if (grid != null) {
            grid.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
