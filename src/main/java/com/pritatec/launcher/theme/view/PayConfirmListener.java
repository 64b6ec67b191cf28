package com.pritatec.launcher.theme.view;

import android.content.DialogInterface;

/** Confirming the dialog before a wallpaper is set goes on with the chosen setting. */
class PayConfirmListener implements DialogInterface.OnClickListener {
    final DiscoverWallpaperDetailPage page;
    final int payState;

    PayConfirmListener(DiscoverWallpaperDetailPage page, int payState) {
        this.page = page;
        this.payState = payState;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.handlePayResult(payState);
    }
}
