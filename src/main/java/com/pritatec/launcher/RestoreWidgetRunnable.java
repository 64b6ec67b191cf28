/*
 * Finishes adding a widget through launcher.completeAddAppWidget when run, with a null final
 * argument.
 */
package com.pritatec.launcher;

import android.appwidget.AppWidgetHostView;

class RestoreWidgetRunnable implements Runnable {
    final AppWidgetHostView view;
    final int widgetId;
    final Launcher launcher;

    RestoreWidgetRunnable(
            Launcher launcher, int widgetId, AppWidgetHostView view) {
        this.launcher = launcher;
        this.widgetId = widgetId;
        this.view = view;
    }

    @Override
    public void run() {
        // Container and screen are read from pendingAddInfo at run time, not when the runnable is
        // built.
        launcher.completeAddAppWidget(widgetId, launcher.pendingAddInfo.container, launcher.pendingAddInfo.screen,
                view, null);
    }
}
