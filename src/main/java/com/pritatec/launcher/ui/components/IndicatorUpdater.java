/*
 * Rebuilds a SpringIndicator in order: dot container, dots inside it, spring view on top, then
 * paged view sync.
 */
package com.pritatec.launcher.ui.components;

class IndicatorUpdater implements Runnable {
    final SpringIndicator indicator;

    IndicatorUpdater(SpringIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        indicator.addContainer();
        indicator.addIndicatorDots();
        indicator.addSpringView();
        indicator.pagedView.syncPageIndicator();
    }
}
