package com.pritatec.launcher.common.widget;

import android.view.View;

/**
 * A tap on the pull-up footer loads the next page of its list or grid.
 */
class FooterClickListener implements View.OnClickListener {
    private final FooterLoader owner;

    FooterClickListener(FooterLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startLoadMore();
    }
}
