/*
 * Runs when the show-delay timer fires and acts only while the panel is hidden and no drag is
 * under way. On API 18 and later it clears the QQ and WeChat flags if the notification listener is
 * off, then in half mode animates the view to the edge from currentX.
 */
package com.pritatec.launcher.ui.switcher;

import android.os.Build;

import com.pritatec.launcher.util.AppUtils;

class PositionTimerCallback implements ShowDelayTimer.TimerListener {
    final SwitcherFloatView owner;

    PositionTimerCallback(SwitcherFloatView owner) { this.owner = owner; }

    @Override
    public void onTimerFired() {
        if (!owner.viewShown && !owner.hasMoved) {
            if (Build.VERSION.SDK_INT >= 18 && !AppUtils.isNotificationListenerEnabled(owner.getContext())) {
                owner.hasQq = false;
                owner.hasWeixin = false;
            }
            if (SwitcherFloatView.isFloatHalf(owner.getContext())) owner.animateToEdge(owner.currentX);
        }
    }
}
