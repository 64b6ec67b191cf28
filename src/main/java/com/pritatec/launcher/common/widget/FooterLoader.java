package com.pritatec.launcher.common.widget;

/**
 * A list or grid whose pull-up footer can start loading the next page.
 */
interface FooterLoader {
    void startLoadMore();
}
