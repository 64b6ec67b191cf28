package com.pritatec.launcher.ui.dialog;

import android.view.View;

/**
 * OK on a ListDialog: passes the entered texts to the dialog's listener.
 */
class ListDialogOkListener implements View.OnClickListener {
    private final ListDialog dialog;

    ListDialogOkListener(ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirm();
    }
}
