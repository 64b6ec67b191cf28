package com.pritatec.launcher.lockscreen_carousel.task;

import com.pritatec.launcher.lockscreen_carousel.action.ActionListener;
import com.pritatec.launcher.lockscreen_carousel.provider.PasswordProvider;

/**
 * Runs an action of the settings once the stored code or pattern is given (at once without one).
 */
public class CallbackTask extends SettingTask {

    public CallbackTask(ActionListener listener) {
        super(listener);
    }

    @Override
    void begin() {
        if (hasPassword()) {
            showCheck();
        } else {
            done(true);
        }
    }

    @Override
    boolean onPassword(String password) {
        if (!PasswordProvider.getInstance().checkPassword(password)) {
            return false;
        }
        done(true);
        return true;
    }

    /** Back from another screen: the entry starts over. */
    public void refresh() {
        if (entryView != null) {
            showCheck();
        }
    }
}
