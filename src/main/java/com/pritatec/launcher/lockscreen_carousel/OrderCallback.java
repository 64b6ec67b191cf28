package com.pritatec.launcher.lockscreen_carousel;

import android.content.DialogInterface;

/**
 * Saves the carousel order picked in the dialog and shows it on the settings screen.
 */
class OrderCallback implements DialogInterface.OnClickListener {

    private final CarouselSettingActivity activity;
    private final String[] items;

    OrderCallback(CarouselSettingActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.carouselModel.setOrder(which);
        activity.orderView.setTag(which);
        activity.orderView.setText(items[which]);
        dialog.dismiss();
    }
}
