/*
 * Accessibility service that ignores accessibility events and instead hosts the floating switcher
 * panel. onCreate builds the panel, logs an open event once per day using shared preferences, and
 * goes foreground. It then starts SwitcherNoService, shows the window through
 * FloatWindowController and broadcasts that the switcher is on. Later start commands re-show or
 * reposition the panel, with a null floatPanel meaning it is hidden.
 */
package com.pritatec.launcher.ui.switcher.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.accessibility.AccessibilityEvent;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.receiver.ActionConstants;
import com.pritatec.launcher.ui.switcher.SwitcherFloatView;
import com.pritatec.launcher.ui.switcher.SwitcherNoService;
import com.pritatec.launcher.ui.switcher.b.FloatWindowController;

import java.util.Calendar;

public class FloatService extends AccessibilityService {

    /**
     * Non-null while the panel is shown; hideFloatPanel nulls it, and the start-command paths
     * rebuild it only when it is null.
     */
    public SwitcherFloatView floatPanel;
    private LauncherApplication app;

    private FloatWindowController floatWindowController;

    private FloatService service = this;

    private void saveOpenDate() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("swithcer_open_date", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("swithcer_open_date", todayDate()).commit();
    }

    /**
     * Joins year, month and day of month without separators or padding, giving a key that only
     * needs to repeat on later calls within the same day.
     */
    private String todayDate() {
        Calendar c = Calendar.getInstance();
        StringBuffer sb = new StringBuffer();
        sb.append(c.get(Calendar.YEAR));
        sb.append(c.get(Calendar.MONTH));
        sb.append(c.get(Calendar.DAY_OF_MONTH));
        return sb.toString();
    }

    private String getSavedOpenDate() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("swithcer_open_date", Context.MODE_PRIVATE);
        // The default never equals a computed key, so the first run always logs the daily event.
        return sharedPreferences.getString("swithcer_open_date", "");
    }

    public void hideFloatPanel() {
        if (floatPanel != null) {
            floatPanel.release();
            floatWindowController.hide();
            floatPanel = null;
        }
        // Logged even when the panel was already hidden.
        EventTracker.logEventRes(this, 2131165223);
    }

    public void showFloatPanel() {
        floatPanel = new SwitcherFloatView(getApplicationContext(), service);
        EventTracker.logEventRes(this, 2131165228);
        floatWindowController = new FloatWindowController(this, this);
        floatWindowController.show();
        Intent sIntent = new Intent(ActionConstants.ACTION);
        sIntent.putExtra(ActionConstants.EXTRA_TYPE, ActionConstants.TYPE_SWITCHER);
        sIntent.putExtra("switcher_status", true);
        sendBroadcast(sIntent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = (LauncherApplication) getApplicationContext();
        floatPanel = new SwitcherFloatView(app, service);
        EventTracker.logEventRes(this, 2131165228);
        System.out.println("open:" + todayDate());
        // log once per day
        if (!todayDate().equals(getSavedOpenDate())) {
            EventTracker.logEventRes(this, 2131165231);
            System.out.println("write:" + todayDate());
            saveOpenDate();
        }
        startForeground(20150507, new Notification());
        app.startService(new Intent(this, SwitcherNoService.class));
        floatWindowController = new FloatWindowController(this, this);
        floatWindowController.show();
        Intent sIntent = new Intent(ActionConstants.ACTION);
        sIntent.putExtra(ActionConstants.EXTRA_TYPE, ActionConstants.TYPE_SWITCHER);
        sIntent.putExtra("switcher_status", true);
        sendBroadcast(sIntent);
    }

    @Override
    public void onDestroy() {
        System.out.println("ondestroy...");
        if (floatPanel != null) {
            floatPanel.release();
            floatWindowController.hide();
        }
        LauncherApplication app = (LauncherApplication) getApplicationContext();
        // Clears the application-wide switcher flag after the panel is released.
        app.setSwitcherActive(false);
        EventTracker.logEventRes(this, 2131165223);
        super.onDestroy();
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If isShowPosition is true, an existing panel gets a layout listener and the switcher
        // flag is cleared; otherwise a missing panel is created.
        if (intent != null && intent.hasExtra("isShowPosition")) {
            if (intent.getBooleanExtra("isShowPosition", false)) {
                if (floatPanel != null) {
                    app.setSwitcherActive(false);
                    floatPanel.addLayoutListener();
                } else {
                    showFloatPanel();
                }
            } else {
                if (floatPanel == null) {
                    showFloatPanel();
                }
            }
        }
        // A request from the notification logs its own event and shows the panel if it is hidden.
        if (intent != null && intent.hasExtra("Notice_open") && intent.getBooleanExtra("Notice_open", false)) {
            EventTracker.logEventRes(this, 2131165219);
            if (floatPanel == null) {
                showFloatPanel();
            }
        }

        return 3;
    }
}
