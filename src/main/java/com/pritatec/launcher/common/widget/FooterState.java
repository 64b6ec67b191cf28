package com.pritatec.launcher.common.widget;

/**
 * States of the pull-up footer of the list and grid views: idle, pulled far enough to load on
 * release, and loading.
 */
public enum FooterState {
    STATE_NORMAL,
    STATE_READY,
    STATE_LOADING
}
