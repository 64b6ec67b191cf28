package com.pritatec.launcher.util;

import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * Finds web addresses in text the user typed or scanned.
 */
public class UrlUtil {

    /** The first web address in the text, or null when there is none. */
    public static String extractUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }
}
