/*
 * First page of the sign-in screen: one button opens the sign-in page, the other the registration
 * page, and back closes the whole screen.
 */
package com.pritatec.launcher.account;

import android.view.View;

import com.pritatec.launcher.R;

/**
 * The sign-in screen's first page: sign in or create an account.
 */
public class WelcomePage extends AccountPage implements View.OnClickListener {
    @Override
    public int getPageId() {
        return R.id.welcome;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_welcome;
    }

    @Override
    protected void onCreateView(View view) {
        view.findViewById(R.id.welcome_login).setOnClickListener(this);
        view.findViewById(R.id.welcome_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two welcome buttons get this listener, so any view that is not the sign-in
        // button opens registration.
        if (v.getId() == R.id.welcome_login) {
            activity.showLoginPage();
        } else {
            activity.showRegisterPage();
        }
    }

    /**
     * Back here finishes the activity instead of returning to an earlier page.
     */
    @Override
    public boolean onBackPressed() {
        activity.finish();
        return true;
    }
}
