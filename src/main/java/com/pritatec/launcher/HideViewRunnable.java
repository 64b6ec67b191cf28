/*
 * Makes the apps view's appsToWorkspaceLayout invisible, so it keeps its layout space, and does
 * nothing when that layout is null.
 */
package com.pritatec.launcher;

import android.view.View;

class HideViewRunnable implements Runnable {
    final AppsCustomizePagedView view;

    HideViewRunnable(AppsCustomizePagedView appsCustomizePagedView) {
        this.view = appsCustomizePagedView;
    }

    @Override
    public void run() {
        if (this.view.appsToWorkspaceLayout != null) {
            this.view.appsToWorkspaceLayout.setVisibility(View.INVISIBLE);
        }
    }
}
