/*
 * Posted callback that tells an explosion's listener its animation has started, passing null as
 * the animator.
 */
package com.pritatec.launcher.ui.components;

class ExplosionStartRunnable implements Runnable {

    final ExplosionView.ExplosionAnimThread explosion;

    ExplosionStartRunnable(ExplosionView.ExplosionAnimThread explosion){
        this.explosion = explosion;
    }

    @Override
    public void run() {
        explosion.listener.onAnimationStart(null);
    }
}
