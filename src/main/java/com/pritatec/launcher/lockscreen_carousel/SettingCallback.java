package com.pritatec.launcher.lockscreen_carousel;

import com.pritatec.launcher.R;
import com.pritatec.launcher.lockscreen_carousel.action.ActionListener;
import com.pritatec.launcher.util.ToastUtil;

/**
 * After a switch of the lock screen settings: the settings page shows the stored state, and a
 * changed pattern is told.
 */
class SettingCallback implements ActionListener {

    private final LockScreenSettingActivity activity;
    private final boolean enabled;
    private final int what;

    SettingCallback(LockScreenSettingActivity activity, boolean enabled, int what) {
        this.activity = activity;
        this.enabled = enabled;
        this.what = what;
    }

    @Override
    public void onActionDone(boolean done) {
        activity.handler.refresh(activity.getModel());
        if (done && what == 2) {
            ToastUtil.showToastRes(activity, enabled ? R.string.hide_toast_changepwd_succeed
                    : R.string.hide_toast_cancel_lock_succeed).show();
        }
    }
}
