/*
 * When the observed content changes, resets the launcher model's loaded state and restarts its
 * loader; onChange runs on the thread of the handler passed in.
 */
package com.pritatec.launcher;

import android.database.ContentObserver;
import android.os.Handler;

class AppsChangeObserver extends ContentObserver {
    final LauncherApplication application;
    AppsChangeObserver(LauncherApplication LauncherApplication, Handler handler) {
        super(handler);
        application = LauncherApplication;
    }

    @Override
    public void onChange(boolean selfChange) {
        application.launcherModel.resetLoadedState(false, true, false);
        application.launcherModel.startLoaderFromBackground();
    }
}
