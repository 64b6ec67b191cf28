/*
 * Makes the given view visible, then runs the follow-up action. Each step is skipped when its
 * reference is null, so either one may be omitted.
 */
package com.pritatec.launcher;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final Runnable action;
    final View view;
    final Workspace workspace;

    ShowViewRunnable(Workspace workspace, View view, Runnable runnable) {
        this.workspace = workspace;
        this.view = view;
        this.action = runnable;
    }

    @Override
    public void run() {
        if (this.view != null) {
            this.view.setVisibility(View.VISIBLE);
        }
        if (this.action != null) {
            this.action.run();
        }
    }
}
