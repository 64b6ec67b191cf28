package com.pritatec.launcher.util;

import android.os.Build;

/**
 * Tells whether the device has Meizu's SmartBar (the bottom action bar of Flyme phones).
 */
public class SmartBarUtil {

    public static boolean hasSmartBar() {
        try {
            // Flyme adds a static Build.hasSmartBar(); other systems don't have it.
            return (Boolean) Build.class.getMethod("hasSmartBar").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }
}
