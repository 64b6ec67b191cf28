package com.pritatec.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritatec.launcher.util.IconUtils;

/**
 * Hears the icon size and font settings change and has the launcher show its icons and titles
 * again, with the icons made at the stored size and the titles in the stored font and colour.
 */
class IconFontUpdateReceiver extends BroadcastReceiver {
    static final String ACTION_ICON_SIZE_UPDATE = "com.pritatec.launcher.action.LAUNCHER_ICON_SIZE_UPDATE";
    static final String ACTION_FONT_UPDATE = "com.pritatec.launcher.action.LAUNCHER_FONT_UPDATE";

    final Launcher launcher;

    IconFontUpdateReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The icons are made again and every item is bound anew, as after a change of locale.
        IconUtils.resetSizes();
        launcher.iconCache.clear();
        launcher.model.resetLoadedState(true, true, true);
        launcher.model.startLoading();
    }
}
