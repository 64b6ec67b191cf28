package com.pritatec.launcher.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sets the footer of a RecyclerView whose adapter is a WrapperAdapter.
 */
public class FooterHelper {

    public static void setFooterView(RecyclerView recyclerView, View footerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof WrapperAdapter) {
            ((WrapperAdapter) adapter).setFooterView(footerView);
        }
    }
}
