package com.pritatec.launcher.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Picks the tapped tip amount ("10元" picks 10) and shows it as the chosen amount.
 */
class AmountClickListener implements View.OnClickListener {
    final PlayingRewardActivity activity;

    AmountClickListener(PlayingRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.selectedAmount = Integer.parseInt(((TextView) v).getText().toString().replace("元", ""));
        } catch (NumberFormatException e) {
        }
        activity.showSelectedAmount();
    }
}
