package com.pritatec.launcher.widget.tools;

final class SuffixCodec {
    static String addSuffix(String value) {
        String mString = "apndroid";
        // A null input yields just the suffix.
        if (value == null)
            return mString;
        return value + mString;
    }

    static String removeSuffix(String value) {
        // Input must end with the suffix; shorter strings throw.
        int i = value.length();
        return value.substring(0, i - "apndroid".length());
    }
}
