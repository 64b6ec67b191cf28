/*
 * Reacts to connectivity broadcasts by fetching hot words again, so a widget that started offline
 * gets its list once a network comes up.
 */
package com.pritatec.launcher.widget.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver {

    final SearchWidget searchWidget;

    NetworkChangeReceiver(SearchWidget searchWidget) {
        this.searchWidget = searchWidget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network2g = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The fetch is skipped only when both network infos exist and both are disconnected; if
        // either info is null, a fetch is attempted anyway.
        if (network2g != null && wifi != null && (!network2g.isConnected() && !wifi.isConnected())) {
            // no network available, nothing to fetch
        } else {
            searchWidget.fetchHotWords();
        }
    }
}
