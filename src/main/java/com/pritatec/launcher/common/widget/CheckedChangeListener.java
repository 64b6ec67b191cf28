package com.pritatec.launcher.common.widget;

/**
 * Hears which title of a tab strip (ScrollTitle) the user tapped.
 */
public interface CheckedChangeListener {
    void selectPage(int position);
}
