/*
 * Shows the bundled help page in a WebView, choosing the Chinese asset for a Chinese locale, and
 * listens for the system's close-dialogs broadcast. When that broadcast's reason is homekey, or
 * when the activity is destroyed, setupSystemUi detaches and destroys the WebView and then kills
 * the app's own process.
 */
package com.pritatec.launcher.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pritatec.launcher.R;
import com.pritatec.launcher.activity.BaseActivity;
import com.pritatec.launcher.util.AppUtils;

public class HelpAppActivity extends BaseActivity {
    private WebView webView;
    /**
     * Kept so the WebView can be removed from its parent before it is destroyed.
     */
    private LinearLayout root;
    private BroadcastReceiver closeReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.setting_help_app, null);
        setContentView(root);
        webView = (WebView) findViewById(R.id.help_app_webView);
        if (AppUtils.isChineseLocale(this)) {
            webView.loadUrl("file:///android_asset/help_zh.html");
        } else {
            webView.loadUrl("file:///android_asset/help.html");
        }
        setTitleBar(getString(R.string.setting_helpapp_title_text));

        // Registered against this activity's context.
        closeReceiver = new CloseBroadcastReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setupSystemUi();
    }

    private void setupSystemUi() {
        // The steps run in order: detach the WebView from the layout, drop its child views,
        // destroy it, then end the process.
        root.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        android.os.Process.killProcess(android.os.Process.myPid());
        unregisterReceiver(closeReceiver);
    }

    public class CloseBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The reason extra is compared with TextUtils.equals, so a missing extra simply counts
            // as no match.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals(reason, "homekey")) {
                    setupSystemUi();
                }
            }
        }

    }

}
