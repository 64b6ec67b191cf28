package com.pritatec.launcher.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

/**
 * Tells how tall the on-screen navigation bar is, so full-screen views can keep clear of it.
 */
public class NavigationBarHelper {
    private final Context context;

    public NavigationBarHelper(Context context) {
        this.context = context;
    }

    /** The bar's height in pixels; 0 on devices with hardware keys and no on-screen bar. */
    public int getNavigationBarHeight() {
        boolean hasKeys = ViewConfiguration.get(context).hasPermanentMenuKey()
                || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (hasKeys) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
