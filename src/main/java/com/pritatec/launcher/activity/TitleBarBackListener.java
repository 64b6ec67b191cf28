package com.pritatec.launcher.activity;

import android.view.View;

/**
 * The protocol page's title-bar back button: closes the page.
 */
class TitleBarBackListener implements View.OnClickListener {
    final UserProtocolActivity activity;

    TitleBarBackListener(UserProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
