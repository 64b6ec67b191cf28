/*
 * Shows a feedback prompt with three choices; each click logs an analytics event, does its action
 * and closes the screen. Praise tries each listed store package in order to open this app's market
 * page, and falls back to an unrestricted market intent if none of them starts.
 */
package com.pritatec.launcher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;

public class MarketCommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Written by openMarket and read by tryOpenMarkets right after each call; it stays true only
     * when startActivity did not throw.
     */
    private boolean marketOpened;
    private final String[] marketPackages = new String[]{"com.tencent.android.qqdownloader", "com.qihoo.appstore", "com.wandoujia.phoenix2", "com.baidu.appsearch", "cmp=com.hiapk.marketpho", "com.meizu.mstore"};
    private View commentView;
    private View backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.commentView = LayoutInflater.from(this).inflate(2130903211, null);
        this.setContentView(this.commentView);
        this.initViews();
    }

    private void initViews() {
        this.backView = this.findViewById(R.id.market_comment_back_view);
        this.findViewById(R.id.market_comment_praise).setOnClickListener(this);
        this.findViewById(R.id.market_comment_feedback).setOnClickListener(this);
        this.findViewById(R.id.market_comment_suggestion).setOnClickListener(this);
        this.backView.setOnClickListener(new FinishOnClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.market_comment_suggestion:
                // The suggestion choice only logs the event and takes no other action.
                EventTracker.logEventRes(this, 2131165470);
                break;
            case R.id.market_comment_feedback:
                FeedbackAPI.openFeedbackActivity();
                EventTracker.logEventRes(this, 2131165468);
                break;
            case R.id.market_comment_praise:
                this.tryOpenMarkets();
                EventTracker.logEventRes(this, 2131165469);
        }

        // Every click, even one with an unlisted id, closes the screen after its case.
        this.finish();
        System.gc();
    }

    private void tryOpenMarkets() {
        String[] packages = this.marketPackages;
        int count = packages.length;

        for(int i = 0; i < count; ++i) {
            String market = packages[i];
            this.openMarket(market);
            if(this.marketOpened) {
                return;
            }
        }

        // With a null package the intent is not tied to one app, so any app that handles market
        // links may open it; if that also fails, nothing is shown.
        this.openMarket((String)null);
    }

    private void openMarket(String markPackageName) {
        this.marketOpened = true;

        try {
            // The URI uses this app's own package name, so the store opens this app's listing.
            Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(markPackageName != null) {
                // setPackage limits the intent to that one app; if it is not installed,
                // startActivity throws and the catch below clears the flag.
                intent.setPackage(markPackageName);
            }

            this.startActivity(intent);
        } catch (Exception ex) {
            this.marketOpened = false;
        }

    }
}
