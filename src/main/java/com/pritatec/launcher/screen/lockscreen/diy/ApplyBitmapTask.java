package com.pritatec.launcher.screen.lockscreen.diy;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Puts a loaded DIY background picture behind the panel, on the main thread.
 */
class ApplyBitmapTask implements Runnable {

    private final DIYPanelView panel;
    private final Bitmap bitmap;

    ApplyBitmapTask(DIYPanelView panel, Bitmap bitmap) {
        this.panel = panel;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        panel.setBackgroundDrawable(new BitmapDrawable(panel.getResources(), bitmap));
        panel.invalidate();
    }
}
