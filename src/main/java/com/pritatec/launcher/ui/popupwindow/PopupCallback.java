package com.pritatec.launcher.ui.popupwindow;

/**
 * Hears which entry of a MorePopupWindow was picked.
 */
public interface PopupCallback {
    void onMenuClick(int index);
}
