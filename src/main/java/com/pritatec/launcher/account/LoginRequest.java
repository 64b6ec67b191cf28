package com.pritatec.launcher.account;

import android.app.Activity;
import android.view.View;

import com.pritatec.launcher.R;

/**
 * A sign-in in progress, kept on the page stack while the server answers: done closes the
 * screen with RESULT_OK, a failure goes back to the sign-in form.
 */
public class LoginRequest extends AccountPage {
    final String accountName;
    final String password;

    public LoginRequest(String accountName, String password) {
        this.accountName = accountName;
        this.password = password;
    }

    @Override
    public int getPageId() {
        return R.id.loginRequest;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_request;
    }

    @Override
    protected void onCreateView(View view) {
    }

    @Override
    public void show() {
        super.show();
        activity.showLoadingDialog();
        activity.getLoginManager().login(accountName, password);
    }

    @Override
    public void onResult(int result) {
        activity.dismissLoadingDialog();
        if (result == 1) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.handleBack();
        }
    }
}
