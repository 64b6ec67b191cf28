package com.pritatec.launcher.lockscreen_carousel.service;

import com.pritatec.launcher.lockscreen_carousel.LocusPassWordView;

/**
 * Opens the carousel lock screen when the drawn pattern matches the stored one; clears a wrong
 * one.
 */
class PatternCheckListener implements LocusPassWordView.OnCompleteListener {

    private final OverlayController controller;
    private final LocusPassWordView view;

    PatternCheckListener(OverlayController controller, LocusPassWordView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onComplete(String password) {
        if (view.checkPassword(password)) {
            controller.dismiss();
        } else {
            view.clearDelayed(500L);
        }
    }
}
