package com.pritatec.launcher.screen.lockscreen.diy;

import android.graphics.drawable.ColorDrawable;

/**
 * Puts a loaded DIY background colour behind the panel, on the main thread.
 */
class ApplyColorTask implements Runnable {

    private final DIYPanelView panel;
    private final int color;

    ApplyColorTask(DIYPanelView panel, int color) {
        this.panel = panel;
        this.color = color;
    }

    @Override
    public void run() {
        panel.setBackgroundDrawable(new ColorDrawable(color));
        panel.invalidate();
    }
}
