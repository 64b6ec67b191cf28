package com.pritatec.launcher.ui.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reads and sets the state of a RecyclerView's LoadingFooter, set with FooterHelper.
 */
public class LoadingStateHelper {

    public static void setState(RecyclerView recyclerView, LoadingState state) {
        LoadingFooter footer = getFooter(recyclerView);
        if (footer != null) {
            footer.setState(state);
        }
    }

    /** The footer's state; Normal when the list has no loading footer. */
    public static LoadingState getState(RecyclerView recyclerView) {
        LoadingFooter footer = getFooter(recyclerView);
        return footer == null ? LoadingState.Normal : footer.getState();
    }

    private static LoadingFooter getFooter(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof WrapperAdapter) {
            View footer = ((WrapperAdapter) adapter).getFooterView();
            if (footer instanceof LoadingFooter) {
                return (LoadingFooter) footer;
            }
        }
        return null;
    }
}
