package com.pritatec.launcher.common.widget;

import android.view.View;

/**
 * A tap on the pull-up footer loads the next page of its list or grid.
 */
class FooterClickListener implements View.OnClickListener {
    private XListView listView;
    private XGridView gridView;
    private GridViewWithHeaderAndFooter headerGridView;

    FooterClickListener(XListView listView) {
        this.listView = listView;
    }

    FooterClickListener(XGridView gridView) {
        this.gridView = gridView;
    }

    FooterClickListener(GridViewWithHeaderAndFooter headerGridView) {
        this.headerGridView = headerGridView;
    }

    @Override
    public void onClick(View v) {
        if (listView != null) {
            listView.startLoadMore();
        } else if (gridView != null) {
            gridView.startLoadMore();
        } else {
            headerGridView.startLoadMore();
        }
    }
}
