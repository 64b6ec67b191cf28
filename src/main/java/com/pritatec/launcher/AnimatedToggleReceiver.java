/*
 * Answers the launcher's switch broadcast by playing an out animation on switchView, swapping the
 * content when it ends and then playing the in animation.
 */
package com.pritatec.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;

class AnimatedToggleReceiver extends BroadcastReceiver {
    final Launcher launcher;
    AnimatedToggleReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions, or a launcher that reports it cannot switch right now, are ignored.
        if (action.equals(Launcher.ACTION_SWITCH)
                && launcher.canSwitch()) {

            // Out animation; once it ends, the content swap, then the in animation.
            launcher.switchOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    launcher.switchContent();
                    launcher.switchView.startAnimation(launcher.switchInAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The listener is attached before the out animation starts, and each matching
            // broadcast replaces the previous listener on the shared switchOutAnimation.
            launcher.switchView.startAnimation(launcher.switchOutAnimation);
        }
    }
}
