/*
 * When run, opens DefaultDesktopActivity unless the application already reports itself as the
 * default launcher.
 */
package com.pritatec.launcher;

import android.content.Intent;

import com.pritatec.launcher.activity.DefaultDesktopActivity;

class StartDefaultDesktopRunnable implements Runnable {
    final LauncherApplication application;
    final Launcher launcher;

    StartDefaultDesktopRunnable(Launcher launcher, LauncherApplication application) {
        this.launcher = launcher;
        this.application = application;
    }

    @Override
    public void run() {
        if (!application.isDefaultLauncher()) {
            // The intent is built from the launcher activity, so it starts within the launcher's
            // task without a new-task flag.
            Intent startMain = new Intent(launcher, DefaultDesktopActivity.class);
            launcher.startActivity(startMain);
        }
    }
}
