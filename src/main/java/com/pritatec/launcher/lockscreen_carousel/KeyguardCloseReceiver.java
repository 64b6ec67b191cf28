package com.pritatec.launcher.lockscreen_carousel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the keyguard-dismissing screen when the close broadcast arrives.
 */
class KeyguardCloseReceiver extends BroadcastReceiver {

    private final DismissKeyguardActivity activity;

    KeyguardCloseReceiver(DismissKeyguardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
