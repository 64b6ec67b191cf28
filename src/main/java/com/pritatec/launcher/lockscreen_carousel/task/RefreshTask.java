package com.pritatec.launcher.lockscreen_carousel.task;

/**
 * Keeps the settings screen following the stored settings: each refresh reads them again.
 */
public class RefreshTask extends SettingTask {

    public RefreshTask() {
        super(null);
    }

    @Override
    void begin() {
        refresh();
    }

    @Override
    boolean onPassword(String password) {
        return true;
    }

    public void refresh() {
        activity().getModel().load();
    }
}
