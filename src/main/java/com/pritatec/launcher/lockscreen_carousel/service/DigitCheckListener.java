package com.pritatec.launcher.lockscreen_carousel.service;

import com.pritatec.launcher.lockscreen_carousel.DigitPassWordView;

/**
 * Opens the carousel lock screen when the entered code matches the stored one; clears a wrong
 * one.
 */
class DigitCheckListener implements DigitPassWordView.OnCompleteListener {

    private final OverlayController controller;
    private final DigitPassWordView view;

    DigitCheckListener(OverlayController controller, DigitPassWordView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onInputChanged(int length) {
    }

    @Override
    public void onComplete(String password) {
        if (view.verifyPassword(password)) {
            controller.dismiss();
        } else {
            view.clearInputDelayed(300L);
        }
    }
}
