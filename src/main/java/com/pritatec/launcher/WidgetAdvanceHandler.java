/*
 * Handles the periodic auto-advance message by scheduling a staggered advance of each registered
 * widget's advance view, then calls sendAdvanceMessage.
 */
package com.pritatec.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Advanceable;

class WidgetAdvanceHandler extends Handler {
    final Launcher launcher;
    WidgetAdvanceHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            int ms = 0;
            for (Object key : launcher.widgetsToAdvance.keySet()) {
                View view = (View) key;
                AppWidgetProviderInfo providerInfo = launcher.widgetsToAdvance.get(view);
                // The map key is the host view; the advance view is looked up inside it by the
                // provider's autoAdvanceViewId.
                View advanceView = view.findViewById(providerInfo.autoAdvanceViewId);
                // stagger the advance of each widget by 250 ms
                int delay = (ms++) * 250;
                if (advanceView instanceof Advanceable) {
                    AdvanceRunnable runnable = new AdvanceRunnable(this, advanceView);
                    postDelayed(runnable, delay);
                }
            }

            launcher.sendAdvanceMessage(20000L);
        }
    }
}
