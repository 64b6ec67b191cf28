/*
 * Forwards clicks on the all-apps button to the hotseat's launcher, and does nothing while that
 * launcher is null.
 */
package com.pritatec.launcher;

import android.view.View;

class AllAppsClickListener implements View.OnClickListener {
    final Hotseat hotseat;

    AllAppsClickListener(Hotseat hotseat) {
        this.hotseat = hotseat;
    }

    @Override
    public void onClick(View view) {
        if (this.hotseat.launcher != null) {
            this.hotseat.launcher.onClickAllAppsButton(view);
        }
    }
}
