package com.pritatec.launcher.ui.dialog;

/**
 * Hears the confirmed input of a ListDialog: the content id it was set up with, and the text of
 * each input field in order.
 */
public interface PasswordDialogListener {
    void onDialogOption(int id, String[] strings);
}
