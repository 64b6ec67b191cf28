package com.pritatec.launcher.scanphoto;

import android.app.Activity;
import android.view.View;

/** The image viewer's title bar: a tap closes the viewer. */
class TitleBarBackListener implements View.OnClickListener {
    final Activity activity;

    TitleBarBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
