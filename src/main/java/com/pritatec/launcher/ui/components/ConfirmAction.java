package com.pritatec.launcher.ui.components;

import android.view.View;

/**
 * The prompt's confirm button: closes the prompt and shows the news page's content.
 */
class ConfirmAction implements View.OnClickListener {
    final LauncherPageView pageView;

    ConfirmAction(LauncherPageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onClick(View v) {
        pageView.promptDialog.dismiss();
        pageView.showNewsScreen();
    }
}
