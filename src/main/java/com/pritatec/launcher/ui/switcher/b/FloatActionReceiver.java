/*
 * Applies switcher broadcasts to a FloatService. Close stops the service and hides its panel
 * whatever the panel's state; the other actions act only while service.floatPanel exists. The
 * WeChat and QQ actions dismiss their shortcut when the "close" extra is true, or otherwise set
 * its PendingIntent from "contentIntent". The alpha action sets the panel's alpha from "alpha",
 * defaulting to 30.
 */
package com.pritatec.launcher.ui.switcher.b;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pritatec.launcher.ui.switcher.ActionReceiverRegistrar;
import com.pritatec.launcher.ui.switcher.service.FloatService;

/**
 * Applies the switcher broadcasts to the float service: close stops it and hides its panel, the
 * others change the panel's WeChat/QQ shortcut or its alpha.
 */
class FloatActionReceiver extends BroadcastReceiver {
    private FloatService service;

    FloatActionReceiver(FloatService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Tested before the panel null check, so close works even when there is no panel.
        if (ActionReceiverRegistrar.closeAction.equals(action)) {
            service.stopSelf();
            service.hideFloatPanel();
            return;
        }
        if (service.floatPanel == null) {
            return;
        }
        // A missing "close" extra counts as false, so a shortcut broadcast without it sets the
        // intent.
        boolean close = intent.getBooleanExtra("close", false);
        if (ActionReceiverRegistrar.weixinAction.equals(action)) {
            if (close) {
                service.floatPanel.dismissWeixin();
            } else {
                service.floatPanel.setWeixinIntent((PendingIntent) intent.getParcelableExtra("contentIntent"));
            }
        }
        if (ActionReceiverRegistrar.qqAction.equals(action)) {
            if (close) {
                service.floatPanel.dismissQq();
            } else {
                service.floatPanel.setQqIntent((PendingIntent) intent.getParcelableExtra("contentIntent"));
            }
        }
        if (ActionReceiverRegistrar.setAlphaAction.equals(action)) {
            // 30 is used when the broadcast carries no alpha extra.
            service.floatPanel.setAlpha(intent.getIntExtra("alpha", 30));
        }
    }
}
