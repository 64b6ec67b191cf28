/*
 * Runs the tools screen's setup in one pass: system seek bars, then media seek bars, then
 * gestures.
 */
package com.pritatec.launcher.activity;

class ToolsInitRunnable implements Runnable {
    final ToolsViewActivity toolsActivity;

    ToolsInitRunnable(final ToolsViewActivity toolsActivity) {
        this.toolsActivity = toolsActivity;
    }


    @Override
    public void run() {
        toolsActivity.initSystemSeekBars();
        toolsActivity.initMediaSeekBars();
        toolsActivity.initGestures();
    }
}
