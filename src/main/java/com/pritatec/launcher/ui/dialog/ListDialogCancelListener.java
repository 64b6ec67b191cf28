/*
 * Hands a cancel tap to the dialog, which dismisses itself and, in password mode, tells its
 * listener to close.
 */
package com.pritatec.launcher.ui.dialog;

import android.view.View;

/**
 * Cancel on a ListDialog.
 */
class ListDialogCancelListener implements View.OnClickListener {
    private final ListDialog dialog;

    ListDialogCancelListener(ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onCancelClicked();
    }
}
