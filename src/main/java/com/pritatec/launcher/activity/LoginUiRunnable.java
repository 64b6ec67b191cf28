/*
 * Posted to the main thread to call refresh on the given page, which it treats as the sign-in
 * screen's account page.
 */
package com.pritatec.launcher.activity;

import com.pritatec.launcher.account.AccountPage;
import com.pritatec.launcher.model.LauncherPage;

/**
 * Refreshes the top sign-in page on the main thread.
 */
class LoginUiRunnable implements Runnable {
    final LoginActivity activity;
    final LauncherPage page;

    LoginUiRunnable(LoginActivity activity, LauncherPage page) {
        this.activity = activity;
        this.page = page;
    }

    /**
     * The cast needs an AccountPage; any other LauncherPage throws a ClassCastException here.
     */
    @Override
    public void run() {
        ((AccountPage) page).refresh();
    }
}
