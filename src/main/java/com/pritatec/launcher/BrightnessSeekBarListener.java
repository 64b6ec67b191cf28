/*
 * Links a brightness seek bar to a rotating indicator, the window brightness and a stored
 * brightness setting.
 */
package com.pritatec.launcher;

import android.widget.SeekBar;

import com.pritatec.launcher.analytics.EventTracker;
import com.pritatec.launcher.util.AppUtils;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Launcher launcher;

    BrightnessSeekBarListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Integer value = seekBar.getProgress();
        // Progress is scaled by 360/255, so 255 gives a full turn and 128 about 180.7 degrees.
        float f = value.intValue() / 255.0f * 360.0f;
        // The rotation animates from the last stored angle, and brightnessRotation then keeps the
        // new angle as the next start.
        com.nineoldandroids.animation.ObjectAnimator.ofFloat(launcher.brightnessIndicator, "rotation", new float[]{launcher.brightnessRotation, f}).start();
        launcher.brightnessRotation = f;
        // Programmatic progress changes only turn the indicator; the window brightness follows
        // user drags only.
        if (fromUser) {
            AppUtils.setWindowBrightness(launcher, value);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        EventTracker.logEventRes(launcher, R.string.V100_Menu_brightness_Slide);

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Integer i = seekBar.getProgress();
        // The final progress goes to AppUtils.setBrightness only once the drag ends, not on each
        // step.
        AppUtils.setBrightness(launcher, i);
    }
}
