package com.pritatec.launcher.activity;

import android.view.View;

/**
 * Takes the intro overlay off the creator application form.
 */
class OverlayDismissListener implements View.OnClickListener {
    final UserApplyActivity activity;

    OverlayDismissListener(UserApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideOverlay();
    }
}
