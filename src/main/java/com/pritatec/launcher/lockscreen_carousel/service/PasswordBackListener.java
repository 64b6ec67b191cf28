package com.pritatec.launcher.lockscreen_carousel.service;

import android.view.View;

/**
 * The keypad's cancel key goes back to the slide.
 */
class PasswordBackListener implements View.OnClickListener {

    private final OverlayController controller;

    PasswordBackListener(OverlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.cancelPassword();
    }
}
