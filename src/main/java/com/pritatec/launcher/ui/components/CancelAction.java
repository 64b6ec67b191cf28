/*
 * Click listener whose only effect is to dismiss the promptDialog of the LauncherPageView it was
 * built with.
 */
package com.pritatec.launcher.ui.components;

import android.view.View;

/**
 * The prompt's cancel button: closes the prompt.
 */
class CancelAction implements View.OnClickListener {
    final LauncherPageView pageView;

    CancelAction(LauncherPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onClick(View v) {
        pageView.promptDialog.dismiss();
    }
}
