package com.pritatec.launcher.screen.wallpaper.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The wallpaper auto-switch's alarm: each one switches the wallpaper; after the device starts, it
 * sets the alarm again. Registered by the Launcher for each unlock, it switches when "On each
 * unlock" is on.
 */
public class WallpaperSwitchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WallpaperSwitchManager manager = new WallpaperSwitchManager(context.getApplicationContext());
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            manager.schedule();
        } else if (!Intent.ACTION_USER_PRESENT.equals(intent.getAction()) || manager.isUnlockSwitchEnabled()) {
            manager.switchWallpaper();
        }
    }
}
