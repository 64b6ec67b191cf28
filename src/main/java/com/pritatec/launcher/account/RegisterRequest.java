package com.pritatec.launcher.account;

import android.app.Activity;
import android.view.View;

import com.pritatec.launcher.R;

/**
 * A registration in progress, kept on the page stack while the server answers: done (the server
 * signs the new account in) closes the screen with RESULT_OK, a refusal goes back to the form.
 */
public class RegisterRequest extends AccountPage {
    final String accountName;
    final String password;

    public RegisterRequest(String accountName, String password) {
        this.accountName = accountName;
        this.password = password;
    }

    @Override
    public int getPageId() {
        return R.id.registerRequest;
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
        activity.getLoginManager().register(accountName, password);
    }

    @Override
    public void onResult(int result) {
        activity.dismissLoadingDialog();
        if (result == 1) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.backToPage(R.id.register);
        }
    }
}
