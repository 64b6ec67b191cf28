/*
 * Someone counts as signed in when AppConfig holds a non-empty session id.
 */
package com.pritatec.launcher.account;

import android.text.TextUtils;

import com.pritatec.launcher.privoder.account.AppConfig;

/**
 * Whether someone is signed in.
 */
public final class LoginManager {
    private LoginManager() {
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppConfig.getSessionId());
    }
}
