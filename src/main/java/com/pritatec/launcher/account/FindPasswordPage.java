/*
 * A password-reset page of the sign-in screen. The submit button checks the account field and
 * hands the trimmed name to the sign-in manager. handleResult later shows the manager's last
 * message in the same text view used for the empty-input warning.
 */
package com.pritatec.launcher.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritatec.launcher.R;

/**
 * Password reset: the account whose password the server resets, and the server's answer.
 */
public class FindPasswordPage extends AccountPage implements View.OnClickListener {
    private EditText accountEdit;
    private TextView resultView;

    @Override
    public int getPageId() {
        return R.id.findPassword;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_find_password;
    }

    @Override
    protected void onCreateView(View view) {
        accountEdit = (EditText) view.findViewById(R.id.account_name);
        resultView = (TextView) view.findViewById(R.id.account_error);
        view.findViewById(R.id.secondLevelTitleBack).setOnClickListener(activity);
        view.findViewById(R.id.account_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String account = accountEdit.getText().toString().trim();
        // Only the account is trimmed, so an empty or all-space entry shows the warning and sends
        // nothing.
        if (TextUtils.isEmpty(account)) {
            resultView.setText(R.string.account_input_empty);
            resultView.setVisibility(View.VISIBLE);
        } else {
            activity.hideKeyboard();
            // The manager dismisses this dialog when the reset's answer or failure comes back.
            activity.showLoadingDialog();
            activity.getLoginManager().findPassword(account);
        }
    }

    /** Shows the server's answer to the reset. */
    public void handleResult() {
        // It is read from the manager, so it holds the server's message, or a fallback text when
        // the answer had none.
        resultView.setText(activity.getLoginManager().getLastMessage());
        resultView.setVisibility(View.VISIBLE);
    }
}
