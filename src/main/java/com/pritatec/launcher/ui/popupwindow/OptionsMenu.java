package com.pritatec.launcher.ui.popupwindow;

import android.content.Context;

/**
 * The options sheet of the hidden-apps folder, reporting to an OptionsMenuListener.
 */
public class OptionsMenu extends OptionsPopupWindow {

    public OptionsMenu(Context context) {
        super(context);
    }

    public void setListener(OptionsMenuListener listener) {
        setOnItemSelectListener(new MenuListenerAdapter(listener));
    }

    public void setItems(String[] items, int[] icons) {
        setItems(items, icons, false);
    }
}
