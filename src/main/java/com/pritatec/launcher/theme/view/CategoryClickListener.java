package com.pritatec.launcher.theme.view;

import android.content.DialogInterface;

/** Picking a category in the upload page's category dialog selects it. */
class CategoryClickListener implements DialogInterface.OnClickListener {
    final DiscoverUploadPage page;

    CategoryClickListener(DiscoverUploadPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        page.onMenuClick(which);
        dialog.dismiss();
    }
}
