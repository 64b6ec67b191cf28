/*
 * Runs a three-step sequence through onPassword: check the stored code or pattern, take a new
 * pattern, then confirm it. begin picks the first step. A matching confirmation is saved and ends
 * the task, while a mismatch goes back to a new first entry. With apply set and enabled false, a
 * correct check saves an empty value, which hasPassword reads as no lock.
 */
package com.pritatec.launcher.lockscreen_carousel.task;

import com.pritatec.launcher.R;
import com.pritatec.launcher.lockscreen_carousel.action.ActionListener;
import com.pritatec.launcher.lockscreen_carousel.provider.PasswordProvider;
import com.pritatec.launcher.util.ToastUtil;

/**
 * Sets the unlock pattern: after the stored code or pattern when one is set, a new pattern is
 * drawn twice and saved. Applied off, the stored one is checked and then cleared; not applied,
 * the pattern is changed.
 */
public class PatternSettingTask extends SettingTask {

    private static final int STEP_CHECK = 0;
    private static final int STEP_NEW = 1;
    private static final int STEP_CONFIRM = 2;

    private final boolean apply;
    /**
     * Defaults to true, so unless setEnabled(false) is called the task always leads to a new
     * pattern.
     */
    private boolean enabled = true;
    private int step;
    private String firstPattern;

    public PatternSettingTask(ActionListener listener, boolean apply) {
        super(listener);
        this.apply = apply;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    void begin() {
        if (hasPassword()) {
            step = STEP_CHECK;
            showCheck();
        } else if (apply && !enabled) {
            done(true);
        } else {
            step = STEP_NEW;
            showEntry(true);
        }
    }

    @Override
    boolean onPassword(String password) {
        PasswordProvider provider = PasswordProvider.getInstance();
        if (step == STEP_CHECK) {
            if (!provider.checkPassword(password)) {
                ToastUtil.showToastRes(container.getContext(), R.string.hide_toast_pwd_error).show();
                // Returning false lets the entry be cleared for another try at the same step.
                return false;
            }
            if (apply && !enabled) {
                provider.savePassword("");
                done(true);
            } else {
                step = STEP_NEW;
                showEntry(true);
            }
        } else if (step == STEP_NEW) {
            firstPattern = password;
            step = STEP_CONFIRM;
            ToastUtil.showToastRes(container.getContext(), R.string.hide_toast_new_pwd_confirm).show();
            showEntry(true);
        } else if (password.equals(firstPattern)) {
            provider.savePassword(password);
            done(true);
        } else {
            ToastUtil.showToastRes(container.getContext(), R.string.hide_toast_new_pwd_notconfirm).show();
            // On a mismatch the first pattern no longer counts, and both entries are asked for
            // again.
            step = STEP_NEW;
            showEntry(true);
        }
        return true;
    }
}
