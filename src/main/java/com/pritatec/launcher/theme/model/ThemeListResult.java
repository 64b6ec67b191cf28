package com.pritatec.launcher.theme.model;

import java.util.List;

/** One page of an online theme list: the themes, the tab it is for and whether loading failed. */
public class ThemeListResult {
    public List<ThemeInfo> list;
    public int tabIndex;
    public boolean isError;
    /** String resource of the failure. */
    public int errorType;
}
