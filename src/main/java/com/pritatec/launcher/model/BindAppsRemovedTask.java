package com.pritatec.launcher.model;

import com.pritatec.launcher.apps.AppInfo;

import java.util.ArrayList;

/**
 * Tells the callbacks, on the main thread, which apps were removed, if they are still the bound
 * ones.
 */
class BindAppsRemovedTask implements Runnable {
    final LauncherModel model;
    final LauncherModel.LoadTask callbacks;
    final ArrayList<AppInfo> apps;

    BindAppsRemovedTask(LauncherModel model, LauncherModel.LoadTask callbacks, ArrayList<AppInfo> apps) {
        this.model = model;
        this.callbacks = callbacks;
        this.apps = apps;
    }

    @Override
    public void run() {
        LauncherModel.LoadTask current = model.callbacks != null ? model.callbacks.get() : null;
        if (current == callbacks) {
            callbacks.bindAppsRemoved(apps);
        }
    }
}
