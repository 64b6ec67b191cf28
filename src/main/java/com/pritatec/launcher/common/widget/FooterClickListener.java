package com.pritatec.launcher.common.widget;

import android.view.View;

/**
 * A tap on the pull-up footer loads the next page of its list or grid.
 */
class FooterClickListener implements View.OnClickListener {
    private XListView listView;
    private GridViewWithHeaderAndFooter headerGridView;

    FooterClickListener(XListView listView) {
        this.listView = listView;
    }

    FooterClickListener(GridViewWithHeaderAndFooter headerGridView) {
        this.headerGridView = headerGridView;
    }

    @Override
    public void onClick(View v) {
        if (listView != null) {
            listView.startLoadMore();
        } else {
            headerGridView.startLoadMore();
        }
    }
}
