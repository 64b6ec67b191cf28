package com.pritatec.launcher.screen.lockscreen.diy;

/**
 * After a saved DIY design is loaded with a selected text, shows that text in the editor, on the
 * main thread.
 */
class FinishLoadTask implements Runnable {

    private final DIYPanelView panel;

    FinishLoadTask(DIYPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.activity.applyEffect(panel.selectedItem);
        panel.invalidate();
    }
}
