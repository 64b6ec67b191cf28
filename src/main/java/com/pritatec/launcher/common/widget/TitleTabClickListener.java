/*
 * Forwards a tap on one ScrollTitle title to onTitleClicked with the index fixed at construction,
 * so each title gets its own listener.
 */
package com.pritatec.launcher.common.widget;

import android.view.View;

/**
 * A tap on one title of a ScrollTitle.
 */
class TitleTabClickListener implements View.OnClickListener {
    private final ScrollTitle scrollTitle;
    private final int index;

    TitleTabClickListener(ScrollTitle scrollTitle, int index) {
        this.scrollTitle = scrollTitle;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        scrollTitle.onTitleClicked(index);
    }
}
