/*
 * Accessibility service that owns the switcher float view and its broadcast receiver while it
 * runs. onCreate builds the view, logs an open event and, on the first open of a calendar day, a
 * user event. It then goes foreground, starts SwitcherNoService, registers the action receiver and
 * broadcasts a switcher status of true. closeSwitcher releases the view and receiver and clears
 * switcherView; openSwitcher builds both again, and onStartCommand calls it when an extra asks for
 * the switcher and none exists. Accessibility events themselves are ignored.
 */
package com.pritatec.launcher.ui.switcher;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import com.pritatec.launcher.LauncherApplication;
import com.pritatec.launcher.R;
import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.receiver.ToolsReceiver;

import java.util.Calendar;

public class SwitcherService extends AccessibilityService {

    private LauncherApplication app;
    public SwitcherFloatView switcherView;

    private SwitcherService selfRef = this;
    private ActionReceiverRegistrar receiverRegistrar;

    @Override
    public void onCreate() {

        super.onCreate();
        app = (LauncherApplication) getApplicationContext();
        switcherView = new SwitcherFloatView(app, selfRef);
        EventTracker.logEventRes(this, R.string.V100_Assistant_open);
        System.out.println("open:" + getDateString());
        // The date string is compared with the one saved in preferences, so the user event is
        // logged once per day, and the new date is written right after.
        if (!getDateString().equals(getSavedDate())) {
            EventTracker.logEventRes(this, R.string.V100_Assistant_user);
            System.out.println("write:" + getDateString());
            saveOpenDate();
        }
        startForeground(20150507, new Notification());
        startService(new Intent(this, SwitcherNoService.class));
        receiverRegistrar = new ActionReceiverRegistrar(this, this);
        receiverRegistrar.start();

        Intent intent = new Intent(ToolsReceiver.actionToolsSet);
        intent.putExtra(ToolsReceiver.extraName, ToolsReceiver.setSwitcherStatus);
        intent.putExtra("switcher_status", true);
        sendBroadcast(intent);
    }

    private void saveOpenDate() {
        getApplicationContext()
                .getSharedPreferences("swithcer_open_date", MODE_PRIVATE)
                .edit().putString("swithcer_open_date", getDateString())
                .commit();
    }

    private String getDateString() {
        Calendar instance = Calendar.getInstance();
        // Calendar.MONTH is zero-based, and the three numbers are joined with no separators; the
        // result is only compared for equality with the saved string.
        String str = "" + instance.get(Calendar.YEAR)
                + instance.get(Calendar.MONTH) + instance.get(Calendar.DATE);
        return str;
    }

    private String getSavedDate() {
        return getApplicationContext()
                .getSharedPreferences("swithcer_open_date", MODE_PRIVATE)
                .getString("swithcer_open_date", "");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With isShowPosition true, an existing view has its layout listener re-added after the
        // flag is cleared, so it moves back to the saved position. Whether the extra is true or
        // false, a missing view is opened.
        if (intent != null && intent.hasExtra("isShowPosition")) {
            if (intent.getBooleanExtra("isShowPosition", false)) {
                if (switcherView != null) {
                    app.setFlagU(false);
                    switcherView.addLayoutListener();
                } else {
                    openSwitcher();
                }
            } else if (switcherView == null) {
                openSwitcher();
            }
        }

        if (intent != null && intent.hasExtra("Notice_open")) {
            if (intent.getBooleanExtra("Notice_open", false)) {
                EventTracker.logEventRes(this, R.string.V100_Assistant_Notice_open);
                if (switcherView == null) {
                    openSwitcher();
                }
            }
        }
        return 3;
    }

    @Override
    public void onDestroy() {
        System.out.println("ondestroy...");
        // closeSwitcher already unregistered the receiver and nulled the view, so checking the
        // view here avoids a second unregister, which Android rejects with
        // IllegalArgumentException.
        if (switcherView != null) {
            switcherView.release();
            receiverRegistrar.stop();
        }

        LauncherApplication application = (LauncherApplication) getApplicationContext();
        application.setFlagU(false);

        EventTracker.logEventRes(this, R.string.V100_Assistant_closed);
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {

    }

    public void closeSwitcher() {
        if (switcherView != null) {
            switcherView.release();
            receiverRegistrar.stop();
            // Clearing the field lets onStartCommand open a new switcher later.
            switcherView = null;
        }
        EventTracker.logEventRes(this, R.string.V100_Assistant_closed);
    }

    public void openSwitcher() {
        switcherView = new SwitcherFloatView(getApplicationContext(), selfRef);
        EventTracker.logEventRes(this, R.string.V100_Assistant_open);

        receiverRegistrar = new ActionReceiverRegistrar(this, this);
        receiverRegistrar.start();

        Intent intent = new Intent(ToolsReceiver.actionToolsSet);
        intent.putExtra(ToolsReceiver.extraName, ToolsReceiver.setSwitcherStatus);
        intent.putExtra("switcher_status", true);
        sendBroadcast(intent);
    }

}
