/*
 * Full-screen FrameLayout that ItemClickHandler adds to the market container. It inflates its
 * layout into itself, fills it from the RecommendApp, and sets up the download bar exactly as a
 * list row does. The title bar's left button leads to onClick, which takes the view out of the
 * container.
 */
package com.pritatec.launcher.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.imageload.CommonAsyncImageView;
import com.pritatec.launcher.imageload.ImageLoader;
import com.pritatec.launcher.market.bean.RecommendApp;

/**
 * One app's details laid over the market: icon, name, description, download count and its
 * download button; back takes it off the market again.
 */
public class MarketDetailsView extends FrameLayout implements View.OnClickListener {
    final ViewGroup container;

    public MarketDetailsView(Context context, RecommendApp app, ViewGroup container) {
        super(context);
        this.container = container;
        // Being clickable, the overlay consumes taps itself, so they do not fall through to the
        // list underneath.
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.market_details_view, this, true);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.market_details_title);
        titleBar.setTitle(app.name);
        titleBar.setLeftClickListener(this);
        ImageLoader.getInstance().load((CommonAsyncImageView) findViewById(R.id.market_rec_icon), app.icon);
        ((TextView) findViewById(R.id.market_app_name)).setText(app.name);
        ((TextView) findViewById(R.id.market_app_describe)).setText(app.describe);
        ((TextView) findViewById(R.id.market_app_count)).setText(
                context.getString(R.string.market_download_count, app.download_count));
        MarketProgressBar bar = (MarketProgressBar) findViewById(R.id.market_app_button);
        // Same tagging as in MarketAppAdapter: the container's tag as the default tag and the app
        // under market_rec_item, both set before refresh draws the state.
        bar.setTag(container.getTag());
        bar.setTag(R.id.market_rec_item, app);
        bar.refresh();
    }

    @Override
    public void onClick(View v) {
        // The view removes itself from the container it was given, which must be the one it was
        // added to.
        container.removeView(this);
    }
}
