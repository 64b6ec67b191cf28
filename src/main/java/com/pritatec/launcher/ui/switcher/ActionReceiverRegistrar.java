/*
 * Routes switcher control broadcasts to a SwitcherService and its float view. The constructor
 * creates one inner receiver; start() registers it through registerSwitcherActions and stop()
 * unregisters that same instance, so stop() belongs after a start() on the same registrar.
 * SwitcherService creates a new registrar each time it opens the switcher and stops it when it
 * closes.
 */
package com.pritatec.launcher.ui.switcher;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class ActionReceiverRegistrar {
    public static String configChangedAction = "android.intent.action.CONFIGURATION_CHANGED";
    public static String closeAction = "com.pritatec.launcher.action_switcher_close";
    public static String weixinAction = "kklauncher.SwitcherWeixinAction";
    public static String qqAction = "kklauncher.SwitcherQQAction";
    public static String openAction = "com.pritatec.launcher.action_switcher_open";
    public static String setAlphaAction = "com.pritatec.launcher.action_switcher_switcher_set_alpha";

    private Context context;
    private ActionReceiver receiver;
    private SwitcherService service;

    public ActionReceiverRegistrar(Context context, SwitcherService service) {
        this.context = context;
        this.receiver = new ActionReceiver();
        this.service = service;
    }

    public void start() {
        registerReceiver();
    }

    public void stop() {
        context.unregisterReceiver(receiver);
    }

    private void registerReceiver() {
        registerSwitcherActions(context, receiver);
    }

    /** Registers a receiver, not exported, for the switcher's close, QQ, WeChat and alpha actions. */
    public static void registerSwitcherActions(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(closeAction);
        intentFilter.addAction(qqAction);
        intentFilter.addAction(weixinAction);
        intentFilter.addAction(setAlphaAction);
        // From API 33 (TIRAMISU), a receiver registered at runtime needs an explicit export flag,
        // and RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Older releases have no
        // such flag, so they use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    private class ActionReceiver extends BroadcastReceiver {
        /**
         * Holds the action of the latest intent, rewritten at the start of each onReceive.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // A close stops the service, then closeSwitcher releases the view, unregisters this
            // receiver and clears switcherView.
            if (closeAction.equals(action) && service != null) {
                service.stopSelf();
                service.closeSwitcher();
            }

            if (weixinAction.equals(action)) {
                // A missing close extra counts as false, so the intent is treated as an update and
                // its contentIntent PendingIntent, null when absent, is handed to the view.
                boolean b = intent.hasExtra("close") ? intent.getBooleanExtra("close", false) : false;
                if (b) {
                    service.switcherView.dismissWeixin();
                } else {
                    PendingIntent pendingIntent = intent.getParcelableExtra("contentIntent");
                    service.switcherView.setWeixinIntent(pendingIntent);
                }
            }

            if (qqAction.equals(action)) {
                boolean b = intent.hasExtra("close") ? intent.getBooleanExtra("close", false) : false;
                if (b) {
                    service.switcherView.dismissQq();
                } else {
                    PendingIntent pendingIntent = intent.getParcelableExtra("contentIntent");
                    service.switcherView.setQqIntent(pendingIntent);
                }
            }

            if (setAlphaAction.equals(action)) {
                // With no alpha extra the view gets 30.
                int alpha = intent.getIntExtra("alpha", 30);
                service.switcherView.setAlpha(alpha);
            }
        }
    }
}
