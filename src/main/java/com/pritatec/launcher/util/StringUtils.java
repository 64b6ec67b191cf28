/*
 * Null-or-empty test for strings; whitespace-only strings count as non-empty.
 */
package com.pritatec.launcher.util;

/**
 * String checks.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
