package com.pritatec.launcher.ui.popupwindow;

/**
 * Hears an OptionsMenu: the position of the picked option, and the menu closing.
 */
public interface OptionsMenuListener {
    void showPasswordDialog(int position);

    void onDismiss();
}
