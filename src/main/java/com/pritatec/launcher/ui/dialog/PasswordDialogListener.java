package com.pritatec.launcher.ui.dialog;

/**
 * Hears a ListDialog: the content id and the text of each field on OK, or in password-input
 * mode the typed password, and a cancelled password request.
 */
public interface PasswordDialogListener {
    void onDialogOption(int id, String[] strings);

    void unlock(String input);

    /** The password request was cancelled: close what it guards. */
    void onCloseRequested();
}
