/*
 * Binds one row's position and text when the row is built, so a tap can report which row it was.
 * The cancel row is built with -1 and null.
 */
package com.pritatec.launcher.ui.popupwindow;

import android.view.View;

/**
 * A tap on one row of an OptionsPopupWindow.
 */
class OptionClickListener implements View.OnClickListener {
    private final OptionsPopupWindow window;
    private final int position;
    private final String item;

    OptionClickListener(OptionsPopupWindow window, int position, String item) {
        this.window = window;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        window.onOptionClicked(position, item);
    }
}
