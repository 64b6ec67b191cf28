/*
 * Clears the search widget's click lock; it runs from a delayed post so repeated taps are briefly
 * ignored.
 */
package com.pritatec.launcher.widget.search;

class ClickUnlockTask implements Runnable {

    final SearchWidget searchWidget;

    ClickUnlockTask(SearchWidget searchWidget) {
        this.searchWidget = searchWidget;
    }

    @Override
    public void run() {
        searchWidget.clickLocked = false;
    }
}
