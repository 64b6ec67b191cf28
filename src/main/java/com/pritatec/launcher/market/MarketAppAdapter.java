/*
 * Adapter that reads ItemClickHandler.apps live, so a row updates only after the owner calls
 * notifyDataSetChanged. getView reuses convertView, attaches an existing download task to the app,
 * fills the row, and hands the app to the row's MarketProgressBar, whose refresh redraws it.
 */
package com.pritatec.launcher.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kk.framework.download.DownloadInfo;
import com.kk.framework.download.DownloadManager2;
import com.pritatec.launcher.R;
import com.pritatec.launcher.imageload.CommonAsyncImageView;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.market.bean.RecommendApp;

/**
 * Rows of a market tab: icon, name, description and the app's download button, which is tagged
 * with its app and the market's list of buttons.
 */
class MarketAppAdapter extends BaseAdapter {
    final ItemClickHandler page;

    MarketAppAdapter(ItemClickHandler page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return page.apps.size();
    }

    @Override
    public Object getItem(int position) {
        return page.apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the app's server id.
        return page.apps.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.market_app_item, parent, false);
        RecommendApp app = page.apps.get(position);
        // An app whose task is null or has _id 0 is looked up by package in DownloadManager2. A
        // found task replaces dInfo; otherwise dInfo is left as it is. Once a task with a nonzero
        // _id is attached, later binds skip the lookup.
        if (app.dInfo == null || app.dInfo._id == 0) {
            DownloadInfo info = DownloadManager2.findByPackage(app.package_full_name);
            if (info != null) {
                app.dInfo = info;
            }
        }
        ImageLoader.getInstance().load((CommonAsyncImageView) view.findViewById(R.id.market_rec_icon), app.icon);
        ((TextView) view.findViewById(R.id.market_app_name)).setText(app.name);
        ((TextView) view.findViewById(R.id.market_app_describe)).setText(app.describe);
        MarketProgressBar bar = (MarketProgressBar) view.findViewById(R.id.market_app_button);
        // Both tags are set again on every bind, before refresh. A recycled row's bar would
        // otherwise still carry the previous app under market_rec_item.
        bar.setTag(page.operator.container.getTag());
        bar.setTag(R.id.market_rec_item, app);
        bar.refresh();
        return view;
    }
}
