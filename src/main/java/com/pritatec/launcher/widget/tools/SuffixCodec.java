/*
 * Appends a fixed eight-character literal to a string, with a null value giving the literal alone,
 * and strips eight trailing characters without checking what they are.
 */
package com.pritatec.launcher.widget.tools;

final class SuffixCodec {
    static String addSuffix(String value) {
        String suffix = "apndroid";
        if (value == null)
            return suffix;
        return value + suffix;
    }

    static String removeSuffix(String value) {
        int i = value.length();
        return value.substring(0, i - "apndroid".length());
    }
}
