package com.pritatec.launcher.lockscreen_carousel;

import android.content.DialogInterface;

/**
 * Saves the carousel frequency picked in the dialog and shows it on the settings screen.
 */
class FrequencyCallback implements DialogInterface.OnClickListener {

    private final CarouselSettingActivity activity;
    private final String[] items;

    FrequencyCallback(CarouselSettingActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.carouselModel.setFrequency(which);
        activity.frequencyView.setTag(which);
        activity.frequencyView.setText(items[which]);
        dialog.dismiss();
    }
}
