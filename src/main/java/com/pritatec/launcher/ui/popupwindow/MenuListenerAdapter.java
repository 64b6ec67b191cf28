/*
 * Adapts the OptionsPopupWindow listener to an OptionsMenuListener. A picked row's position goes
 * to showPasswordDialog and its text is dropped, while the sheet closing is passed on.
 */
package com.pritatec.launcher.ui.popupwindow;

/**
 * Passes an OptionsMenu's picks and closing on to its OptionsMenuListener.
 */
class MenuListenerAdapter implements OptionsPopupWindow.OnItemSelectListener {
    private final OptionsMenuListener listener;

    MenuListenerAdapter(OptionsMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelect(int position, String item) {
        listener.showPasswordDialog(position);
    }

    @Override
    public void onDismiss() {
        listener.onDismiss();
    }
}
