/*
 * Clears the browsing history on click: deletes the rows at the history URI through
 * InformationStore, empties the center's in-memory items, refreshes the adapter, logs an analytics
 * event and shows the empty view.
 */
package com.pritatec.launcher.ui.informationlist;

import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;

class ClearClickListener implements View.OnClickListener {

    final InformationUserCenter center;

    ClearClickListener(InformationUserCenter center) {
        this.center = center;
    }

    @Override
    public void onClick(View v) {
        InformationStore.getInstance().deleteItems(InformationContract.historyUri, null, null);
        // The in-memory list is cleared before notifying the adapter so it redraws with no stale
        // rows.
        center.items.clear();
        center.adapter.notifyDataSetChanged();
        EventTracker.logEventRes(center.getContext(), R.string.V110_news_Browserecord_news_alldelete);
        center.showEmptyView();
    }
}
