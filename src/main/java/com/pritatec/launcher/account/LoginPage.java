/*
 * The sign-in form of the sign-in screen. The submit button checks both fields and passes the
 * trimmed account and the password as typed to the activity's requestLogin. The two links open the
 * register and password-reset pages. showError writes a message into the error view and leaves its
 * timed display to the activity.
 */
package com.pritatec.launcher.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pritatec.launcher.R;

/**
 * Sign-in form: account and password, with ways to register or reset the password.
 */
public class LoginPage extends AccountPage implements View.OnClickListener {
    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView errorView;

    @Override
    public int getPageId() {
        return R.id.login;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_login;
    }

    @Override
    protected void onCreateView(View view) {
        accountEdit = (EditText) view.findViewById(R.id.account_name);
        passwordEdit = (EditText) view.findViewById(R.id.account_password);
        errorView = (TextView) view.findViewById(R.id.account_error);
        // The title's back button is handled by the activity itself, not by this page.
        view.findViewById(R.id.secondLevelTitleBack).setOnClickListener(activity);
        view.findViewById(R.id.account_submit).setOnClickListener(this);
        view.findViewById(R.id.login_to_register).setOnClickListener(this);
        view.findViewById(R.id.login_to_find_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account_submit) {
            String account = accountEdit.getText().toString().trim();
            // The password is not trimmed, so spaces at its ends are sent as typed.
            String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                showError(activity.getString(R.string.account_input_empty));
            } else {
                activity.hideKeyboard();
                activity.requestLogin(account, password);
            }
        } else if (id == R.id.login_to_register) {
            activity.showRegisterPage();
        } else {
            activity.showFindPasswordPage();
        }
    }

    /** Shows a failure message for a few seconds. */
    public void showError(String message) {
        errorView.setText(message);
        // The activity gets the page's root view and the error view's id.
        activity.showDelayedView(view, R.id.account_error);
    }
}
