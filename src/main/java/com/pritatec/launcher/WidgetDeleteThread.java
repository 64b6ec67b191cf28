/*
 * Frees one app widget id through the launcher's AppWidgetHost on a separate named thread, keeping
 * that call off the caller's thread.
 */
package com.pritatec.launcher;

class WidgetDeleteThread extends Thread {
    final int widgetId;
    final Launcher launcher;
    WidgetDeleteThread(Launcher launcher, String name, int widgetId) {
        super(name);
        this.launcher = launcher;
        this.widgetId = widgetId;
    }

    @Override
    public void run() {
        launcher.appWidgetHost.deleteAppWidgetId(widgetId);
    }
}
