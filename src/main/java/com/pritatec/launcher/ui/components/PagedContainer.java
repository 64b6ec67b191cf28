package com.pritatec.launcher.ui.components;

/**
 * A page of a paged view that holds item views and can be reset.
 */
public interface PagedContainer {

    int getPageChildCount();

    void onPageReset();
}
