/*
 * Builds a confirm dialog entirely in code: a vertical layout with a title that stays hidden until
 * one is set, the message, and a row of cancel and OK buttons. The OK listener passed in is
 * wrapped in a ConfirmClickListener, so the caller's code runs first and the dialog then dismisses
 * itself. A null listener only dismisses.
 */
package com.pritatec.launcher.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;

/**
 * Asks the user to confirm: a title, a message, OK and cancel. The listener runs on OK and the
 * dialog then closes; cancel only closes it.
 */
public class ConfirmDialog extends CommonDialog {
    private final TextView titleView;
    private final TextView messageView;

    public ConfirmDialog(Context context, View.OnClickListener okListener) {
        super(context, R.style.SettingDialogStyle);
        // 16 dp in pixels. At density 2.0 this is 32 px, used around the layout and above and
        // below the message.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        // Hidden so an untitled dialog takes no space; both setTitle overloads make it visible
        // again.
        titleView.setVisibility(View.GONE);
        layout.addView(titleView);
        messageView = new TextView(context);
        messageView.setPadding(0, padding, 0, padding);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setId(R.id.common_dialog_btn_cancel);
        cancel.setText(android.R.string.cancel);
        // Zero width with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(context);
        ok.setId(R.id.common_dialog_btn_ok);
        ok.setText(android.R.string.ok);
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
        setOkListener(new ConfirmClickListener(this, okListener));
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
