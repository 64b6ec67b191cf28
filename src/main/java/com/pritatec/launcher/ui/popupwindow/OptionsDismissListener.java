/*
 * Relays a dismiss of the sheet, from a row tap or an outside touch, to onClosed, which tells any
 * set listener.
 */
package com.pritatec.launcher.ui.popupwindow;

import android.widget.PopupWindow;

/**
 * Tells an OptionsPopupWindow's listener that the sheet closed.
 */
class OptionsDismissListener implements PopupWindow.OnDismissListener {
    private final OptionsPopupWindow window;

    OptionsDismissListener(OptionsPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onDismiss() {
        window.onClosed();
    }
}
