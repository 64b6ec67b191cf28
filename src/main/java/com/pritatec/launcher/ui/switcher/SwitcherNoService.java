package com.pritatec.launcher.ui.switcher;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Takes over the blank foreground notification of the switcher services (same id) and drops it
 * with itself, so they stay in the foreground without a visible entry.
 */
public class SwitcherNoService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(20150507, new Notification());
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
