package com.pritatec.launcher.ui.recyclerview;

/**
 * States of a list's loading footer: idle, loading the next page, no more pages, and a failed load.
 */
public enum LoadingState {
    Normal,
    TheEnd,
    Loading,
    NetWorkError
}
