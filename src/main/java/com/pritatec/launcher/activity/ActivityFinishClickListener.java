/*
 * Closes the status bar activity on tap by calling finish, with no saving step first.
 */
package com.pritatec.launcher.activity;

import android.view.View;

class ActivityFinishClickListener implements View.OnClickListener {
    final StatusBarActivity activity;

    ActivityFinishClickListener(final StatusBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
