/*
 * Builds a modal dialog in code with no title: a spinner in a horizontal row, followed by a
 * message view that stays hidden until setMessage gives it text.
 */
package com.pritatec.launcher.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal spinner with an optional message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        // Theme 0 lets Dialog take the context's default dialog theme.
        this(context, 0);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        messageView.setVisibility(View.GONE);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // Null or empty text hides the view, so the spinner stands alone with no blank gap beside
        // it.
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
