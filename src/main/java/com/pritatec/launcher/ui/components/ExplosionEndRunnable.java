package com.pritatec.launcher.ui.components;

import android.view.View;

/**
 * Ends an explosion: notifies the listener if set, makes the view INVISIBLE (it keeps its layout
 * space) unless a newer explosion has taken the view over, and clears running.
 */
class ExplosionEndRunnable implements Runnable {
    final ExplosionView.ExplosionAnimThread explosion;

    ExplosionEndRunnable(ExplosionView.ExplosionAnimThread explosion) {
        this.explosion = explosion;
    }

    @Override
    public void run() {
        if (explosion.listener != null) {
            explosion.listener.onAnimationEnd(null);
        }
        if (explosion.view.animationThread == explosion) {
            explosion.view.setVisibility(View.INVISIBLE);
        }
        explosion.running = false;
    }
}
