package com.pritatec.launcher.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatec.launcher.R;

import java.util.ArrayList;

/**
 * A dialog with a title, an optional icon and a list of input fields, each with its hint. OK
 * hands the content id and the entered texts to the PasswordDialogListener; cancel closes it.
 * In password-input mode it holds one hidden field: OK hands the text to unlock(), and cancel
 * asks the listener to close what the password guards.
 */
public class ListDialog extends CommonDialog {
    private final TextView titleView;
    private final LinearLayout inputContainer;
    private final ArrayList<EditText> inputs = new ArrayList<EditText>();
    private PasswordDialogListener listener;
    private int contentId;
    private boolean passwordMode;

    public ListDialog(Context context) {
        this(context, R.style.SettingDialogStyle);
    }

    public ListDialog(Context context, int theme) {
        super(context, theme);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(padding * 16); // 256dp, so each button's word fits on one line
        titleView = new TextView(context);
        titleView.setCompoundDrawablePadding(padding / 2);
        layout.addView(titleView);
        inputContainer = new LinearLayout(context);
        inputContainer.setOrientation(LinearLayout.VERTICAL);
        layout.addView(inputContainer);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setId(R.id.common_dialog_btn_cancel);
        cancel.setText(android.R.string.cancel);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(context);
        ok.setId(R.id.common_dialog_btn_ok);
        ok.setText(android.R.string.ok);
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
        setOkListener(new ListDialogOkListener(this));
        setCancelListener(new ListDialogCancelListener(this));
    }

    public void setListener(PasswordDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setIcon(int resId) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * Replaces the input fields with count new ones, hinted in order from hints.
     */
    public void setContent(int id, int count, String[] hints) {
        passwordMode = false;
        contentId = id;
        inputContainer.removeAllViews();
        inputs.clear();
        for (int i = 0; i < count; i++) {
            EditText input = new EditText(getContext());
            if (hints != null && i < hints.length) {
                input.setHint(hints[i]);
            }
            inputs.add(input);
            inputContainer.addView(input);
        }
    }

    /** Shows the dialog with one empty hidden field for the password. */
    public void showPasswordInput() {
        setContent(0, 1, null);
        passwordMode = true;
        inputs.get(0).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        show();
    }

    public void setInputType(int index, int type) {
        inputs.get(index).setInputType(type);
    }

    public void setInputFilters(int index, InputFilter[] filters) {
        inputs.get(index).setFilters(filters);
    }

    public void requestInputFocus(int index) {
        EditText input = inputs.get(index);
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    void confirm() {
        if (listener != null && passwordMode) {
            listener.unlock(inputs.get(0).getText().toString());
        } else if (listener != null) {
            String[] texts = new String[inputs.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = inputs.get(i).getText().toString();
            }
            listener.onDialogOption(contentId, texts);
        }
    }

    void onCancelClicked() {
        dismiss();
        if (listener != null && passwordMode) {
            listener.onCloseRequested();
        }
    }
}
