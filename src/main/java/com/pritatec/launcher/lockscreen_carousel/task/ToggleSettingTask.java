/*
 * A settings step that either finishes at once or first shows the password check; onPassword
 * finishes the step only when the password matches. finish writes the new state to the model and
 * starts or stops the lock-screen service only when apply is set, then always reports done(true).
 * setEnabled has to come before begin, since begin and finish both read enabled.
 */
package com.pritatec.launcher.lockscreen_carousel.task;

import android.content.Context;
import android.content.Intent;

import com.pritatec.launcher.lockscreen_carousel.action.ActionListener;
import com.pritatec.launcher.lockscreen_carousel.provider.PasswordProvider;
import com.pritatec.launcher.lockscreen_carousel.service.LockscreenNCarouselService;

/**
 * Switches the carousel lock screen on or off (turning it off asks for the stored code or pattern
 * first); without applying, only checks the code before the listener goes on.
 */
public class ToggleSettingTask extends SettingTask {

    private final boolean apply;
    private boolean enabled;

    public ToggleSettingTask(ActionListener listener, boolean apply) {
        super(listener);
        this.apply = apply;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    void begin() {
        // Examples: apply and enabled both true finishes at once. Apply true, enabled false, with
        // a stored password shows the check first. Apply false with a stored password always
        // checks first.
        if ((apply && enabled) || !hasPassword()) {
            finish();
        } else {
            showCheck();
        }
    }

    @Override
    boolean onPassword(String password) {
        // A wrong password returns false, which makes the listener clear the input while the step
        // stays open.
        if (!PasswordProvider.getInstance().checkPassword(password)) {
            return false;
        }
        finish();
        return true;
    }

    private void finish() {
        if (apply) {
            activity().getModel().setCarouselEnabled(enabled);
            Context context = container.getContext();
            Intent intent = new Intent(context, LockscreenNCarouselService.class);
            // Enabling starts the service with the LAUNCHER_WAKE extra set to true; disabling
            // stops it with a plain intent.
            if (enabled) {
                context.startService(intent.putExtra("intent_data_LAUNCHER_WAKE", true));
            } else {
                context.stopService(intent);
            }
        }
        done(true);
    }
}
