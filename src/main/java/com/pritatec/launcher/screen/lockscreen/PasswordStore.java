/*
 * Stores the digit code and the pattern under two separate keys in the launcher's shared
 * preferences, read fresh on each call; checkPassword and savePassword handle the digit code,
 * check and save the pattern.
 */
package com.pritatec.launcher.screen.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;

import com.pritatec.launcher.LauncherApplication;

/**
 * Keeps the lock screen's 4-digit code and its unlock pattern in the launcher's preferences and
 * checks an entry against them.
 */
class PasswordStore {

    private static final String KEY_DIGIT = "lock_screen_digit_password";
    private static final String KEY_PATTERN = "lock_screen_pattern_password";

    private SharedPreferences prefs() {
        return LauncherApplication.getContext().getSharedPreferences(
                LauncherApplication.getPrefsName(), Context.MODE_PRIVATE);
    }

    boolean checkPassword(String password) {
        // A null entry fails, and so does any entry when no code has been saved, since equals
        // against the null default is false.
        return password != null && password.equals(prefs().getString(KEY_DIGIT, null));
    }

    void savePassword(String password) {
        // commit writes synchronously, so a check right after a save sees the new value.
        prefs().edit().putString(KEY_DIGIT, password).commit();
    }

    boolean check(String password) {
        return password != null && password.equals(prefs().getString(KEY_PATTERN, null));
    }

    void save(String password) {
        prefs().edit().putString(KEY_PATTERN, password).commit();
    }
}
