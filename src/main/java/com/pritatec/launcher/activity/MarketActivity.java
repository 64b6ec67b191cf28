/*
 * Hosts the app market screen in a container inflated from a layout, with MarketOperator building
 * its content and handling the back key first. When the launching or a new intent carries a
 * RecommendApp extra, a details view for it is stacked on top unless one is already there, with
 * any existing download record found by package name. Progress bars live in a thread-safe list
 * shared through the container's tag. The DownloadManager made here is released in onDestroy.
 */
package com.pritatec.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.kk.framework.download.DownloadManager;
import com.kk.framework.download.DownloadManager2;
import com.kk.framework.download.DownloadListener2;
import com.kk.framework.download.DownloadInfo;
import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.market.MarketDetailsView;
import com.pritatec.launcher.market.MarketOperator;
import com.pritatec.launcher.market.MarketProgressBar;
import com.pritatec.launcher.market.bean.RecommendApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MarketActivity extends BaseActivity {
    public ViewGroup marketContainer;
    /**
     * CopyOnWriteArrayList allows iterating over the bars while others add or remove entries,
     * without ConcurrentModificationException.
     */
    public List<MarketProgressBar> progressBars = new CopyOnWriteArrayList<>();
    private MarketOperator marketOperator;
    private DownloadManager downloadManager;
    private final DownloadListener2 downloadListener = new MarketDownloadListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        marketContainer = (ViewGroup) LayoutInflater.from(this).inflate(2130903212, null);
        // The tag gives code that holds only the container the same list object.
        marketContainer.setTag(progressBars);
        setContentView(marketContainer);
        downloadManager = new DownloadManager(downloadListener, 0);
        marketOperator = new MarketOperator(this, marketContainer);
        marketOperator.setUp();
        showRecommendedApp();
    }

    @Override
    protected void onDestroy() {
        downloadManager.release();
        super.onDestroy();
        LauncherApplication.getInstance().onMarketDestroyed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that showRecommendedApp reads the new extras and not the original
        // intent.
        setIntent(intent);
        showRecommendedApp();
    }

    private void showRecommendedApp() {
        Intent intent = getIntent();
        if (intent.hasExtra("Intent.RecommendApp")) {
            // If the top child is already a details view, a new recommendation is ignored rather
            // than stacked.
            if (!(marketContainer.getChildAt(marketContainer.getChildCount()-1) instanceof MarketDetailsView)) {
                RecommendApp recommendApp = (RecommendApp) intent.getSerializableExtra("Intent.RecommendApp");
                DownloadInfo info;
                // When a download for that package already exists, its record is attached to the
                // app before the details view is built.
                if ((info = DownloadManager2.findByPackage(recommendApp.package_full_name)) != null) {
                    recommendApp.dInfo = info;
                }
                MarketDetailsView marketDetails = new MarketDetailsView(getApplicationContext(), recommendApp, marketContainer);
                marketContainer.addView(marketDetails, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackKey returning true means the operator used the key, so the event is consumed here.
        if(!this.marketOperator.onBackKey(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        else {
            return true;
        }
    }
}
