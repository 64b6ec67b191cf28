package com.pritatec.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AnimatedToggleReceiver extends BroadcastReceiver {
    final Launcher launcher;
    AnimatedToggleReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored, and nothing happens while canSwitch returns false.
        if (action.equals(Launcher.ACTION_SWITCH)
                && launcher.canSwitch()) {

            // Out animation, content swap, then in animation. The in animation replaces the out
            // one on the same view.
            launcher.switchView.startAnimation(launcher.switchOutAnimation);
            launcher.switchContent();
            launcher.switchView.startAnimation(launcher.switchInAnimation);
        }
    }
}
