package com.pritatec.launcher.theme.view;

/** The praise request a wallpaper detail sends: check, praise or take the praise back. */
public enum PraiseAction {
    CHECK_PRAISE,
    PRAISE,
    UN_PRAISE
}
