package com.pritatec.launcher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the homepage when the session is cleared (action_CLEAR_SESSION): its pages belong to
 * the user who signed out.
 */
class HomepageReceiver extends BroadcastReceiver {
    final HomepageActivity activity;

    HomepageReceiver(HomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
