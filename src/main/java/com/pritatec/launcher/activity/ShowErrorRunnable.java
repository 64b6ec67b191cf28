package com.pritatec.launcher.activity;

import com.pritatec.launcher.account.LoginPage;
import com.pritatec.launcher.model.LauncherPage;

/**
 * Shows a failure message on the sign-in form on the main thread.
 */
class ShowErrorRunnable implements Runnable {
    final LoginActivity activity;
    final LauncherPage page;
    final String message;

    ShowErrorRunnable(LoginActivity activity, LauncherPage page, String message) {
        this.activity = activity;
        this.page = page;
        this.message = message;
    }

    @Override
    public void run() {
        ((LoginPage) page).showError(message);
    }
}
