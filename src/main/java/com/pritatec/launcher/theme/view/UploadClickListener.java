package com.pritatec.launcher.theme.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pritatec.launcher.activity.UploadWallpaperActivity;

/**
 * The uploads page's floating upload button: opens the upload screen, whose result (1005) reloads
 * the list.
 */
class UploadClickListener implements View.OnClickListener {
    final LocalResourcePage page;

    UploadClickListener(LocalResourcePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) page.getContext();
        activity.startActivityForResult(new Intent(activity, UploadWallpaperActivity.class), 1005);
    }
}
