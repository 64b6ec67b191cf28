package com.pritatec.launcher.theme.view;

import android.content.DialogInterface;

/** When the upload page's category dialog closes, the keyboard goes too. */
class CategoryDismissListener implements DialogInterface.OnDismissListener {
    final DiscoverUploadPage page;

    CategoryDismissListener(DiscoverUploadPage page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        page.hideKeyboard();
    }
}
