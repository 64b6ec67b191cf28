package com.pritatec.launcher.activity;

import android.app.Activity;
import android.view.View;

/** A tap on a report reason's text ticks or unticks its check box. */
class ReportOptionClickListener implements View.OnClickListener {
    final Activity activity;
    final ReportCheckView checkView;

    ReportOptionClickListener(Activity activity, ReportCheckView checkView) {
        this.activity = activity;
        this.checkView = checkView;
    }

    @Override
    public void onClick(View v) {
        checkView.performClick();
    }
}
