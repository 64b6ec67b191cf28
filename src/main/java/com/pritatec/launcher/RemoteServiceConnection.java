/*
 * Keeps the application's remoteService field in step with the bound service connection.
 */
package com.pritatec.launcher;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pritatec.launcher.service.LauncherRemoteService;

class RemoteServiceConnection implements ServiceConnection {
    final  LauncherApplication application;

    RemoteServiceConnection(LauncherApplication LauncherApplication) {
        this.application = LauncherApplication;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Clearing on disconnect means users of application.remoteService must check for null.
        application.remoteService = null;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Only an in-process LocalBinder is stored; any other binder, such as a proxy from another
        // process, leaves remoteService unchanged.
        if (iBinder instanceof LauncherRemoteService.LocalBinder) {
            application.remoteService = (LauncherRemoteService.LocalBinder)iBinder;
        }
    }
}
