package com.pritatec.launcher.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a string (an URL, a cache name) into a fixed-length file-name-safe key: the upper-case
 * hex MD5 of its bytes, the same form the image cache names its files with.
 */
public class CacheKeyGenerator {
    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    public String generate(String source) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(source.getBytes());
            StringBuilder builder = new StringBuilder(bytes.length << 1);
            for (byte b : bytes) {
                builder.append(DIGITS[(b & 0xF0) >>> 4]);
                builder.append(DIGITS[b & 0x0F]);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(source.hashCode());
        }
    }
}
