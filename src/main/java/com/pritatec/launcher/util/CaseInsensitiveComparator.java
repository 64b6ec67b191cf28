/*
 * Comparator that orders strings alphabetically regardless of letter case.
 */
package com.pritatec.launcher.util;

import java.util.Comparator;

/**
 * Orders strings alphabetically, ignoring case.
 */
class CaseInsensitiveComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        // A null argument on either side throws NullPointerException.
        return lhs.compareToIgnoreCase(rhs);
    }
}
