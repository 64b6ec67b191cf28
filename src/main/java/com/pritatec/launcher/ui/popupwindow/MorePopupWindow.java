package com.pritatec.launcher.ui.popupwindow;

import android.content.Context;

/**
 * The "more" options sheet of a wallpaper page, reporting the picked entry to a PopupCallback.
 */
public class MorePopupWindow extends OptionsPopupWindow {

    public MorePopupWindow(Context context) {
        super(context);
    }

    public void setCallback(PopupCallback callback) {
        setOnItemSelectListener(new PopupCallbackAdapter(callback));
    }
}
