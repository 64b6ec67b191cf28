/*
 * Shows the next hot word in the widget's text view, then reposts itself after the rotate
 * interval, so the list cycles endlessly.
 */
package com.pritatec.launcher.widget.search;

class HotWordRotateTask implements Runnable {

    final SearchWidget searchWidget;

    HotWordRotateTask(SearchWidget searchWidget) {
        this.searchWidget = searchWidget;
    }

    @Override
    public void run() {
        // Wraps back to the start once the index reaches the end, e.g. with three words the shown
        // indexes run 0, 1, 2, 0.
        if (searchWidget.hotWordIndex >= searchWidget.hotWords.size()) {
            searchWidget.hotWordIndex = 0;
        }
        if (searchWidget.hotWordView != null) {
            // The post-increment leaves the index one past the word on screen, which the tips
            // click reads back as index minus one.
            searchWidget.hotWordView.setText(searchWidget.hotWords.get(searchWidget.hotWordIndex++));
        }
        if (searchWidget.handler != null) {
            searchWidget.handler.postDelayed(this, searchWidget.rotateInterval);
        }
    }
}
