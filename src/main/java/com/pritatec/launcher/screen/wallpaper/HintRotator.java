/*
 * Rotates the category's search-field hint through saved history entries, one per run. It reposts
 * itself on the category's handler every hideDelay for as long as history is non-null.
 */
package com.pritatec.launcher.screen.wallpaper;

class HintRotator implements Runnable {

    final WallpaperCategory category;

    HintRotator(WallpaperCategory category) {
        this.category = category;
    }

    @Override
    public void run() {
        if (category.history != null) {
            // maxHistory acts as the next index and wraps to 0 past the end; with 3 entries the
            // hints go 0, 1, 2, 0.
            if (category.maxHistory >= category.history.size())
                category.maxHistory = 0;
            if (category.searchEdit != null && category.history.size() > 0) {
                category.searchEdit.setHint(category.history.get(category.maxHistory));
                category.maxHistory++;
            }
            // Reposts even when history is empty, so rotation resumes once entries appear. It
            // stops only when a run finds history null.
            category.handler.postDelayed(this, category.hideDelay);
        }
    }
}
