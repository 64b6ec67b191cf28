package com.pritatec.launcher;

import android.view.View;

class AlphaUpdateListenerAlt implements com.c.a.ad.b {
    final View firstView;
    final View secondView;
    final Launcher launcher;
    AlphaUpdateListenerAlt(Launcher launcher, View firstView, View secondView) {
        this.launcher = launcher;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void a(com.c.a.ad animation) {
        // Inverts the animator's value, which must be a Float: 0.25 gives alpha 0.75.
        final float alpha = 1.0f - (Float)animation.k();
        launcher.dispatchTransitionStep(firstView, alpha);
        launcher.dispatchTransitionStep(secondView, alpha);
    }
}
