/*
 * Maps the device's manufacturer and brand strings to a PhoneBrand by lower-case substring checks.
 */
package com.pritatec.launcher.util;

import android.os.Build;

/**
 * Tells the phone's maker from its build data.
 */
public class BrandDetector {

    public static PhoneBrand getBrand() {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
        // Checked first, so a build naming both Sony and vivo gives SonyEricsson.
        if (maker.contains("sony")) {
            return PhoneBrand.SonyEricsson;
        }
        if (maker.contains("vivo") || maker.contains("bbk")) {
            return PhoneBrand.VIVO;
        }
        return PhoneBrand.Other;
    }
}
