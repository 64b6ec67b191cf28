/*
 * Hands a finished digit code or locus pattern to SettingTask.onPassword and, when that returns
 * false, clears the input after a delay so it can be entered again. Exactly one of the two views
 * is set, depending on which constructor was used; the other stays null.
 */
package com.pritatec.launcher.lockscreen_carousel.task;

import com.pritatec.launcher.lockscreen_carousel.DigitPassWordView;
import com.pritatec.launcher.lockscreen_carousel.LocusPassWordView;

/**
 * Hands a complete code or pattern to its settings step and clears a refused one.
 */
class TaskPasswordListener implements DigitPassWordView.OnCompleteListener, LocusPassWordView.OnCompleteListener {

    private final SettingTask task;
    private final DigitPassWordView digitView;
    private final LocusPassWordView locusView;

    TaskPasswordListener(SettingTask task, DigitPassWordView digitView) {
        this.task = task;
        this.digitView = digitView;
        this.locusView = null;
    }

    TaskPasswordListener(SettingTask task, LocusPassWordView locusView) {
        this.task = task;
        this.digitView = null;
        this.locusView = locusView;
    }

    @Override
    public void onInputChanged(int length) {
    }

    @Override
    public void onComplete(String password) {
        // A false result means the input was refused. The digit view is cleared after 300 ms and
        // the pattern after 500 ms. The else branch is reached only when digitView is null, and
        // then the constructors have set locusView.
        if (!task.onPassword(password)) {
            if (digitView != null) {
                digitView.clearInputDelayed(300L);
            } else {
                locusView.clearDelayed(500L);
            }
        }
    }
}
