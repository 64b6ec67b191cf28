package com.pritatec.launcher.activity;

import android.view.View;

/**
 * Hides a message view the sign-in screen showed for a while.
 */
class HideViewRunnable implements Runnable {
    final LoginActivity activity;
    final View view;

    HideViewRunnable(LoginActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
