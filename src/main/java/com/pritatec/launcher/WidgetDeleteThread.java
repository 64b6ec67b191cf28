package com.pritatec.launcher;

class WidgetDeleteThread extends Thread {
    final int widgetId;
    final Launcher launcher;
    WidgetDeleteThread(Launcher launcher, String name, int i) {
        super(name);
        this.launcher = launcher;
        this.widgetId = i;
    }

    @Override
    public void run() {
        // Releases the widget id through appWidgetHost on this named thread.
        launcher.appWidgetHost.deleteAppWidgetId(widgetId);
    }
}
