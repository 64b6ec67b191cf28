package com.pritatec.launcher.activity;

import com.pritatec.launcher.account.AccountPage;
import com.pritatec.launcher.model.LauncherPage;

/**
 * Hands a request's outcome to its sign-in page on the main thread.
 */
class ShowLoginRunnable implements Runnable {
    final LoginActivity activity;
    final LauncherPage page;
    final int result;

    ShowLoginRunnable(LoginActivity activity, LauncherPage page, int result) {
        this.activity = activity;
        this.page = page;
        this.result = result;
    }

    @Override
    public void run() {
        ((AccountPage) page).onResult(result);
    }
}
