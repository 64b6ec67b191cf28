/*
 * Shows a full-screen web page whose address and title arrive as the "URL" and "TITLE" intent
 * extras, sliding up over the previous screen on open and back down on close.
 */
package com.pritatec.launcher.activity;

import android.os.Bundle;

import com.pritatec.launcher.R;
import com.pritatec.launcher.common.widget.CommonTitleBar;
import com.pritatec.launcher.ui.webview.KGWebView;

public class UserProtocolActivity extends BaseActivity {

    private KGWebView webView;

    @Override
    public void finish() {
        super.finish();

        // Set after super.finish so the slide-down animation replaces the default exit.
        overridePendingTransition(0, R.anim.translate_down_to_lower);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        overridePendingTransition(R.anim.translate_lower_to_up, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview_fragment);

        webView = (KGWebView) findViewById(R.id.webview);

        String url = getIntent().getStringExtra("URL");
        String title = getIntent().getStringExtra("TITLE");

        CommonTitleBar titleBar = (CommonTitleBar) this.findViewById(R.id.ctb_common);
        // The back listener gets this activity; the title may be null if the extra is absent.
        titleBar.setLeftClickListener(new TitleBarBackListener(this));

        titleBar.setTitle(title);

        webView.loadUrl(url);
    }
}
