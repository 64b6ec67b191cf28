/*
 * Registration form: the account is trimmed but the password is kept as typed, and if either is
 * empty an error shows in place; otherwise the keyboard is hidden and the activity is asked to
 * register. handleResult later fills the same error view with the login manager's last message.
 */
package com.pritatec.launcher.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritatec.launcher.R;

/**
 * Registration form: account and password; a refused registration shows the server's message.
 */
public class RegisterPage extends AccountPage implements View.OnClickListener {
    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView errorView;

    @Override
    public int getPageId() {
        return R.id.register;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_register;
    }

    @Override
    protected void onCreateView(View view) {
        accountEdit = (EditText) view.findViewById(R.id.account_name);
        passwordEdit = (EditText) view.findViewById(R.id.account_password);
        errorView = (TextView) view.findViewById(R.id.account_error);
        // Back in the title bar goes to the activity's own click handling, not to this page.
        view.findViewById(R.id.secondLevelTitleBack).setOnClickListener(activity);
        view.findViewById(R.id.account_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // An account of only spaces counts as empty after the trim, while a password of spaces
        // passes.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            errorView.setText(R.string.account_input_empty);
            activity.showDelayedView(view, R.id.account_error);
        } else {
            activity.hideKeyboard();
            activity.requestRegister(account, password);
        }
    }

    /** Shows why the registration was refused. */
    public void handleResult() {
        errorView.setText(activity.getLoginManager().getLastMessage());
        // Reuses the input error view, so a refusal and an empty-field error show in the same
        // place.
        activity.showDelayedView(view, R.id.account_error);
    }
}
