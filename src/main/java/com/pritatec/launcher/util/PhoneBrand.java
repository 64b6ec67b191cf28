package com.pritatec.launcher.util;

/**
 * Phone makers whose own apps the launcher opens directly.
 */
public enum PhoneBrand {
    SonyEricsson, VIVO, Other
}
