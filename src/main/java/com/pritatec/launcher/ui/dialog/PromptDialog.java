package com.pritatec.launcher.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pritatec.launcher.R;

/**
 * Two-button prompt with a title and a message; the caller gives the button texts and what each
 * button does.
 */
public class PromptDialog extends CommonDialog {
    private final TextView titleView;
    private final TextView messageView;

    public PromptDialog(Context context, int okTextId, int cancelTextId, View.OnClickListener okListener,
            View.OnClickListener cancelListener) {
        super(context, R.style.SettingDialogStyle);
        setContentView(R.layout.update_new_version_dialog);
        setOkListener(okListener);
        setCancelListener(cancelListener);
        setOkText(context.getString(okTextId));
        setCancelText(context.getString(cancelTextId));
        titleView = (TextView) findViewById(R.id.title_tx);
        messageView = (TextView) findViewById(R.id.mess);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setMessageText(String text) {
        messageView.setText(text);
    }

    public void showDialog() {
        show();
    }
}
