package com.pritatec.launcher.ui.dialog;

import android.view.View;

/**
 * OK on a ConfirmDialog: runs the caller's listener, then closes the dialog.
 */
class ConfirmClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    private final View.OnClickListener listener;

    ConfirmClickListener(ConfirmDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        dialog.dismiss();
    }
}
