/*
 * Wires the market details screen. The constructor reads the title and URL extras, hooks the title
 * bar and loads the page behind a progress cover. The activity calls stopLoading, handleBack,
 * pause and resume from its own callbacks. One click handler serves the title bar and the share
 * panel buttons: it maps each share button to a platform id and opens ShareActivity with the
 * page's content.
 */
package com.pritatec.launcher.features.folder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.MarketDetailsActivity;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.share.wxapi.ShareActivity;
import com.pritatec.launcher.ui.cardview.ArticleItem;
import com.pritatec.launcher.ui.cardview.Content;
import com.pritatec.launcher.ui.webview.MarketWebview;

/**
 * Runs the app details screen: its title bar, the details page in a MarketWebview with a loading
 * cover, back through the page history, and sharing the page from the share panel.
 */
public class DetailsPresenter implements View.OnClickListener {
    /**
     * The activity must already have its content view set, because the constructor looks up views
     * by id.
     */
    final MarketDetailsActivity activity;
    final MarketWebview webView;
    final View progressView;

    public DetailsPresenter(MarketDetailsActivity activity) {
        this.activity = activity;
        Intent intent = activity.getIntent();
        CommonTitleBar titleBar = (CommonTitleBar) activity.findViewById(R.id.market_details_title);
        String title = intent.getStringExtra("title");
        if (title != null) {
            titleBar.setTitle(title);
        }
        titleBar.setLeftClickListener(this);
        titleBar.setRightClickListener(this);
        webView = (MarketWebview) activity.findViewById(R.id.market_details_webview);
        progressView = activity.findViewById(R.id.market_details_progress);
        String url = intent.getStringExtra("URL");
        // A missing or empty URL leaves the page blank, with no progress cover.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    public void loadUrl(String url) {
        // The cover stays until the activity calls stopLoading.
        progressView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    public void refresh() {
        progressView.setVisibility(View.VISIBLE);
        webView.reload();
    }

    /** The page is done: the loading cover goes. */
    public void stopLoading() {
        progressView.setVisibility(View.GONE);
    }

    /** @return true when the page went back in its history. */
    public boolean handleBack() {
        // Returns false when there is no page history, so the caller can close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void pause() {
        webView.onPause();
    }

    public void resume() {
        webView.onResume();
    }

    /** Opens the share screen for the shown page on the platform of the share panel's button. */
    private void share(int what) {
        // The panel closes first, even when there is no content to share.
        activity.hideSharePanel();
        Content content = webView.getContent(true);
        if (content == null) {
            return;
        }
        ArticleItem item = new ArticleItem();
        item.url = content.url;
        item.title = content.title;
        item.imageUrl = content.imageUrl;
        // The page's params travel as the item's detailUrl.
        item.detailUrl = content.params;
        Intent intent = new Intent(activity, ShareActivity.class);
        // The share target is passed as a resource id under "what".
        intent.putExtra("what", what);
        intent.putExtra(ArticleItem.class.getSimpleName(), item);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Share panel buttons are checked before the title bar's right view. Any unmatched view,
        // including the left view, goes back.
        if (id == R.id.menu_sign_out) {
            activity.showSharePanel();
        } else if (id == R.id.shareToWechatFriend) {
            share(R.id.share_weixin);
        } else if (id == R.id.shareToPengyouQuan) {
            share(R.id.share_weixin_moments);
        } else if (id == R.id.shareToWechatImp) {
            share(R.id.share_qq);
        } else if (id == R.id.shareToSnsSpace) {
            share(R.id.share_sina);
        } else if (id == R.id.shareCancel) {
            activity.hideSharePanel();
        } else if (v == ((CommonTitleBar) activity.findViewById(R.id.market_details_title)).getRightView()) {
            activity.showUserPopup(v);
        } else {
            activity.onBackPressed();
        }
    }
}
