/*
 * Displays one news article in a web-based detail view, with a title-bar menu for favoriting and a
 * bottom share panel that slides in and out. The article arrives as the "URL" extra, either an
 * ArticleItem card or a plain string. A static list shared by every instance counts open detail
 * pages. finish uses it to reopen the news list when the last page that came from a card closes,
 * and cleanUp uses it to trim history and end the process once the last page is destroyed. A
 * receiver for the close-system-dialogs broadcast finishes the page when the reason is the home
 * key.
 */
package com.pritatec.launcher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.share.wxapi.ShareActivity;
import com.pritatec.launcher.ui.cardview.ArticleItem;
import com.pritatec.launcher.ui.informationlist.InformationContract;
import com.pritatec.launcher.ui.informationlist.InformationRelativeLayout;
import com.pritatec.launcher.ui.informationlist.InformationStore;
import com.pritatec.launcher.ui.webview.InformationToutiaoDetailView;
import com.pritatec.launcher.util.AppUtils;
import com.pritatec.launcher.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.LinkedList;

public class InformationDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by all instances in the process; each page adds itself in onCreate and removes itself
     * in cleanUp, so the size is the number of live detail pages.
     */
    private static final LinkedList<Activity> openActivities = new LinkedList<Activity>();

    private View sharePanel;
    /**
     * True while the share panel is slid up; setupSystemUi and showSharePanel check it so each
     * slide runs only from the opposite state.
     */
    public boolean sharePanelShown;
    /**
     * Set in createSharePanel to 30% of the screen height and used as the hidden translationY
     * offset.
     */
    private int sharePanelHeight;
    private InformationToutiaoDetailView detailView;
    private PopupWindow morePopup;
    /**
     * Read from the "fromCard" extra; when true, closing the last detail page opens the news list.
     */
    private boolean fromCard;

    private BroadcastReceiver closeReceiver;
    private InformationRelativeLayout rootLayout;
    
    View toutiaoBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = (InformationRelativeLayout) LayoutInflater.from(this).inflate(R.layout.broswer_information_details,
                null);
        setContentView(rootLayout);
        initViews();

        closeReceiver = new CloseBroadcastReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered here and unregistered in cleanUp, so each page holds one registration until
        // it is destroyed.
        registerReceiver(closeReceiver, filter);

        openActivities.add(this);
    }

    private void initViews() {
        detailView = (InformationToutiaoDetailView) findViewById(R.id.webview);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        TextView centerTitle = titleBar.getTitleView();
        detailView.setTitleView(centerTitle);
        titleBar.setAllClickListeners(this);
        detailView.requestFocus();

        // An ArticleItem is loaded as a card and anything else is cast to String. A null extra
        // therefore reaches resolveAndLoad as null, and any other Serializable type fails the cast
        // with ClassCastException.
        Serializable data = getIntent().getSerializableExtra("URL");
        String url = null;
        if (data instanceof ArticleItem) {
            detailView.loadCard((ArticleItem) data);
        } else {
            url = (String) data;
            detailView.resolveAndLoad(url);
        }
        fromCard = getIntent().getBooleanExtra("fromCard", false);
        
        toutiaoBanner = findViewById(R.id.toutiao_banner);
        // The banner is hidden only when the online config value is "false" in any letter case;
        // equalsIgnoreCase returns false for a null value, so a missing value keeps the banner
        // visible.
        if("false".equalsIgnoreCase(MobclickAgent.getConfigParams(this, "isToutiaoList"))){
        	toutiaoBanner.setVisibility(View.GONE);
        }
        findViewById(R.id.toutiao_banner_close).setOnClickListener(new HideViewClickListener(this));
        toutiaoBanner.setOnClickListener(new OpenInfoClickListener(this));
    }

    @Override
    public void onClick(View view) {
        // The title bar, the two popup rows, the cancel button and the share targets all report
        // here; share target ids fall through to default.
        switch (view.getId()) {
        case R.id.common_title_left:
            finish();
            break;
        case R.id.common_title_text:
            detailView.scrollToTop();
            break;
        case R.id.common_title_right:
            showMorePopup(view);
            // Places the popup left of and slightly above the anchor's lower edge: an anchor 80 px
            // wide and 40 px tall shifts it by -100 px horizontally and -10 px vertically.
            morePopup.showAsDropDown(view, (int) (-view.getMeasuredWidth() * 1.25f), (int) (-view.getMeasuredHeight() * 0.25f));
            EventTracker.logEventRes(InformationDetailsActivity.this, R.string.V110_news_Mycollection_more_click);
            break;
        case R.id.broswer_information_details_favorite:
            // These ids are clickable only inside the popup, so showMorePopup has already built
            // morePopup when this runs.
            morePopup.dismiss();
            addToFavorites();
            EventTracker.logEventRes(InformationDetailsActivity.this, R.string.V110_news_more_clicks_news_collection_click);
            break;
        case R.id.broswer_information_details_share:
            morePopup.dismiss();
            showSharePanel();
            break;
        case R.id.share_cancel:
            setupSystemUi();
            break;
        default:
            // Any remaining id is a share target registered in createSharePanel. The clicked id
            // travels as "what" so the share screen knows which target was picked, and the panel
            // is hidden on both the success and the loading path.
            ArticleItem item = detailView.buildCurrentCard();
            if (item == null) {
                ToastUtil.showToastRes(this, R.string.broswer_informationlist_loading_tips).show();
                setupSystemUi();
                return;
            }
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("what", view.getId());
            intent.putExtra(ArticleItem.class.getSimpleName(), item);
            this.startActivity(intent);
            setupSystemUi();
            EventTracker.logEventRes(InformationDetailsActivity.this, R.string.V100_news_allnews_share_click);
            break;
        }
    }

    private void addToFavorites() {
        ArticleItem card = detailView.buildCurrentCard();
        if (card == null) {
            ToastUtil.showToastRes(this, R.string.broswer_informationlist_loading_tips).show();
            return;
        }
        // saveItem returning -1 selects the failure message below; any other id counts as success.
        long id = InformationStore.getInstance().saveItem(InformationContract.favoriteUri, card, false);

        View view;
        TextView tv;
        LayoutInflater li = LayoutInflater.from(getBaseContext());
        view = li.inflate(R.layout.toast_information, null);
        tv = (TextView) view.findViewById(R.id.toast);
        if (id == -1) {
            tv.setText(R.string.broswer_informationlist_favorite_failure);
        } else {
            tv.setText(R.string.broswer_informationlist_favorite_success);
        }
        ToastUtil.makeToast(getBaseContext(), view).show();
    }

    /**
     * Converts with the current display density and truncates toward zero, so 0.8 dp gives 1 px at
     * density 2.0 and 2 px at density 3.0.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Builds the popup once, with a share row, a thin divider and a favorite row whose ids match
     * cases in onClick; later calls reuse the same window.
     */
    private void showMorePopup(View anchor) {
        if (morePopup == null) {
            LinearLayout popLayout = new LinearLayout(this);
            popLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            popLayout.setBackgroundResource(R.drawable.information_popup_bg);
            popLayout.setOrientation(LinearLayout.VERTICAL);

            TextView shareItem = new TextView(this);
            shareItem.setCompoundDrawablePadding(dpToPx(10));
            shareItem.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.information_user_share),
                    null, null, null);
            shareItem.setOnClickListener(this);
            shareItem.setId(R.id.broswer_information_details_share);
            shareItem.setGravity(Gravity.CENTER);
            shareItem.setTextColor(getResources().getColor(R.color.broswer_information_pop_textcolor));
            shareItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            shareItem.setText(getResources().getText(R.string.broswer_informationlist_share));
            popLayout.addView(shareItem, LayoutParams.WRAP_CONTENT, dpToPx(45));
            
            View line = new View(this);
            line.setBackgroundColor(getResources().getColor(R.color.broswer_informationlist_popup_line));
            LayoutParams lineParam = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(0.8f));
            lineParam.leftMargin = dpToPx(10);
            lineParam.rightMargin = lineParam.leftMargin;
            popLayout.addView(line, lineParam);

            TextView favoriteItem = new TextView(this);
            favoriteItem.setCompoundDrawablePadding(dpToPx(10));
            favoriteItem.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.information_user_favorite), null, null, null);
            favoriteItem.setOnClickListener(this);
            favoriteItem.setId(R.id.broswer_information_details_favorite);
            favoriteItem.setGravity(Gravity.CENTER);
            favoriteItem.setTextColor(getResources().getColor(R.color.broswer_information_pop_textcolor));
            favoriteItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            favoriteItem.setText(getResources().getText(R.string.broswer_informationlist_favorite));
            popLayout.addView(favoriteItem, LayoutParams.WRAP_CONTENT, dpToPx(45));

            morePopup = new PopupWindow(popLayout, dpToPx(100), LayoutParams.WRAP_CONTENT);
            morePopup.setFocusable(true);
            morePopup.setOutsideTouchable(true);
            morePopup.update();
            // Gives the focusable popup a background, which older platform releases need before
            // outside touches and the back key dismiss it.
            morePopup.setBackgroundDrawable(new BitmapDrawable());
        }
    }

    /**
     * Reopens the list only for pages that came from a card; when opened from a notification,
     * CLEAR_TOP clears the activities above an existing list instance in the task instead of
     * stacking another one.
     */
    private void openListOnFinish() {
        if (fromCard) {
            Intent intent = new Intent(this, InformationListActivity.class);
            if (getIntent().getBooleanExtra("fromNotification", false)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
        }
    }

    /**
     * Only hides the share panel, sliding it down by sharePanelHeight over 200 ms; sharePanel is
     * non-null whenever the flag is true because showSharePanel creates it first.
     */
    public void setupSystemUi() {
        if (sharePanelShown) {
            com.nineoldandroids.animation.ObjectAnimator.ofFloat(sharePanel, "translationY", new float[]{0.0F, sharePanelHeight}).setDuration(200L).start();
            sharePanelShown = false;
        }
    }

    /**
     * Creates the panel on first use, then slides it up from sharePanelHeight to 0 over 200 ms.
     */
    private void showSharePanel() {
        if (sharePanel == null) {
            createSharePanel();
        }
        if (!sharePanelShown) {
            com.nineoldandroids.animation.ObjectAnimator.ofFloat(sharePanel, "translationY", new float[]{sharePanelHeight, 0.0F}).setDuration(200L).start();
            sharePanelShown = true;
        }
    }

    private void createSharePanel() {
        sharePanel = View.inflate(this, R.layout.share_information_details, null);
        // On a 1920 px tall screen this gives 576 px, both the panel height and the distance it
        // slides.
        sharePanelHeight = (int) (AppUtils.getScreenHeight(this) * 0.3);
        RelativeLayout.LayoutParams panelParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, sharePanelHeight);
        panelParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(sharePanel, panelParam);
        int[] ids = { R.id.share_weixin, R.id.share_weixin_moments, R.id.share_qq, R.id.share_sina };
        // Target ids absent from the inflated layout are skipped.
        for (int id : ids) {
            View sharePoint = sharePanel.findViewById(id);
            if (sharePoint != null)
                sharePoint.setOnClickListener(this);
        }
        sharePanel.findViewById(R.id.share_cancel).setOnClickListener(this);
        rootLayout.setAnchorView(sharePanel);
    }

    public class CloseBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Calling the superclass finish bypasses this class's finish override, so leaving
                // through the home key never reopens the news list.
                if (TextUtils.equals(reason, "homekey")) {
                    // 表示按了home键,程序到了后台
                    InformationDetailsActivity.super.finish();
                    overridePendingTransition(0, R.anim.menu_item_out);
                }
            }
        }
    }

    @Override
    public void finish() {
        // A size of 1 means this is the only open detail page, so closing it is the point at which
        // to fall back to the list.
        if (openActivities.size() == 1) {
            openListOnFinish();
        }
        super.finish();
        overridePendingTransition(0, R.anim.menu_item_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open share panel and is consumed; only with the panel hidden
            // does it reach the superclass.
            if (sharePanelShown) {
                setupSystemUi();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cleanUp();
    }

    private void cleanUp() {
        // The current card is saved before the receiver is released and the page leaves the shared
        // list.
        detailView.saveCurrentCard();

        unregisterReceiver(closeReceiver);
        openActivities.remove(this);
        // Last details page closed: release the store and end the process
        if (openActivities.isEmpty()) {
            InformationStore.getInstance().trimHistory();
            Process.killProcess(Process.myPid());
            Runtime.getRuntime().gc();
        }
    }

    @Override
    public void onResume() {
        detailView.resumeWeb();
        super.onResume();
    }

    @Override
    public void onPause() {
        detailView.pauseWeb();
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch event of any kind clears the detail view's last URL before normal dispatch.
        detailView.clearLastUrl();
        return super.dispatchTouchEvent(ev);
    }
}
