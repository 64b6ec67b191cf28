package com.pritatec.launcher.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps line breaks, control characters and emoji (characters outside the basic plane) out of a
 * text input.
 */
public class InputCharFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean allowed = !Character.isISOControl(c) && !Character.isSurrogate(c);
            if (!allowed && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (allowed && kept != null) {
                kept.append(c);
            }
        }
        return kept;
    }
}
