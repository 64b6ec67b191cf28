/*
 * Fetches hot words and then reposts itself after the widget's refresh interval, so fetching
 * repeats until the handler's callbacks for it are removed.
 */
package com.pritatec.launcher.widget.search;

class HotWordRefreshTask implements Runnable {

    final SearchWidget searchWidget;

    HotWordRefreshTask(SearchWidget searchWidget) {
        this.searchWidget = searchWidget;
    }

    @Override
    public void run() {
        searchWidget.fetchHotWords();
        if (searchWidget.handler != null) {
            searchWidget.handler.postDelayed(this, searchWidget.refreshInterval);
        }
    }
}
