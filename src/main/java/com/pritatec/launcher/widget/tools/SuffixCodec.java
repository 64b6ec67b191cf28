package com.pritatec.launcher.widget.tools;

final class SuffixCodec {
    static String addSuffix(String paramString) {
        String mString = "apndroid";
        // A null input yields just the suffix.
        if (paramString == null)
            return mString;
        return paramString + mString;
    }

    static String removeSuffix(String paramString) {
        // Input must end with the suffix; shorter strings throw.
        int i = paramString.length();
        return paramString.substring(0, i - "apndroid".length());
    }
}
