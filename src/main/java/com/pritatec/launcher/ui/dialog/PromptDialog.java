package com.pritatec.launcher.ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * A ConfirmDialog with its own button texts and a listener for each button; the dialog closes
 * after either one.
 */
public class PromptDialog extends ConfirmDialog {

    public PromptDialog(Context context, int okTextId, int cancelTextId,
                        View.OnClickListener okListener, View.OnClickListener cancelListener) {
        super(context, okListener);
        setOkText(context.getString(okTextId));
        setCancelText(context.getString(cancelTextId));
        setCancelListener(new ConfirmClickListener(this, cancelListener));
    }
}
