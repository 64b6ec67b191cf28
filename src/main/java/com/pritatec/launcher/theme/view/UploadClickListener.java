package com.pritatec.launcher.theme.view;

import android.view.View;

import com.pritatec.launcher.util.LoginActivityLauncher;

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
        LoginActivityLauncher.openUpload(page.getContext());
    }
}
