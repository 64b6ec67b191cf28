package com.pritatec.launcher.features.folder;

/**
 * Lays the hidden-apps indicator out and draws it again; with clearPadding its padding goes first.
 */
class RefreshRunnable implements Runnable {
    final FolderHideIndicator indicator;
    final boolean clearPadding;

    RefreshRunnable(FolderHideIndicator indicator, boolean clearPadding) {
        this.indicator = indicator;
        this.clearPadding = clearPadding;
    }

    @Override
    public void run() {
        if (clearPadding) {
            indicator.setPadding(0, 0, 0, 0);
        }
        indicator.requestLayout();
        indicator.invalidate();
    }
}
