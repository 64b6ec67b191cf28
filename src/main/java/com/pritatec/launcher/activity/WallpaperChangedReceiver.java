package com.pritatec.launcher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the wallpaper preview once the system reports that the wallpaper has changed, i.e. the
 * previewed image has been set.
 */
class WallpaperChangedReceiver extends BroadcastReceiver {
    final Activity activity;

    WallpaperChangedReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
