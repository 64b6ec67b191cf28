/*
 * Inflates a ListView backed by a MarketAppAdapter that reads this object's apps list, then
 * requests the app list at construction. The HTTP success callback replaces the list and notifies
 * the adapter, so rows stay empty until the reply arrives. A tapped row opens a MarketDetailsView
 * added over operator.container. MarketPagerAdapter keeps this object and adds its listView to the
 * pager.
 */
package com.pritatec.launcher.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.network.http.client.HttpClient2;
import com.network.http.client.Request;
import com.pritatec.launcher.R;
import com.pritatec.launcher.market.bean.GameList;
import com.pritatec.launcher.market.bean.RecommendApp;
import com.pritatec.launcher.model.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * One market tab: its list of apps from the server's app list (all apps, or only games or only
 * apps), each with a download button; a tapped app opens its details over the market.
 */
class ItemClickHandler implements AdapterView.OnItemClickListener, HttpClient2.Callback {
    final MarketOperator operator;
    /** -1 all, 0 games, 1 apps. */
    final int types;
    final List<RecommendApp> apps = new ArrayList<RecommendApp>();
    final ListView listView;
    final MarketAppAdapter adapter;

    ItemClickHandler(MarketOperator operator, ViewGroup parent, int types) {
        this.operator = operator;
        this.types = types;
        // The view is inflated with attachToRoot false; the pager adds it when it instantiates the
        // page.
        listView = (ListView) LayoutInflater.from(parent.getContext()).inflate(R.layout.market_page, parent, false);
        adapter = new MarketAppAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        Request request = new Request(ApiUrls.appListUrl);
        // The all-apps tab passes -1, so no types parameter is sent and the unfiltered list is
        // asked for. A value of 0 or 1 filters the list.
        if (types >= 0) {
            request.addParam("types", String.valueOf(types));
        }
        HttpClient2.execute(request, this);
    }

    @Override
    public void onSuccess(Object tag, String data) {
        GameList list = new Gson().fromJson(data, GameList.class);
        // The list is cleared before the null checks, so a reply that parses to null or carries no
        // apps empties the tab.
        apps.clear();
        if (list != null && list.getApps() != null) {
            apps.addAll(list.getApps());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed request leaves the current list and rows as they are.
     */
    @Override
    public void onError(Object tag, int code, int messageRes, String msg) {
    }

    /** Shows the download state of every app again. */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecommendApp app = apps.get(position);
        // The details view fills the container and is stacked on top of the list; its title bar's
        // back button removes it again.
        operator.container.addView(new MarketDetailsView(parent.getContext(), app, operator.container),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
