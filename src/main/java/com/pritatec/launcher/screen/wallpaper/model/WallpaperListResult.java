package com.pritatec.launcher.screen.wallpaper.model;

import com.pritatec.launcher.theme.view.PraiseAction;

import java.util.List;

/**
 * One page of a wallpaper list as the loaders deliver it: the wallpapers, whether the request
 * failed (with the server's message or a string resource), which page and tab it is for, and
 * the owner's counts shown with a user's first page. Praise requests carry their action in it.
 */
public class WallpaperListResult {
    public List<WallpaperInfo> wallpapers;
    public boolean error;
    public String message;
    /** String resource of the failure. */
    public int errorType;
    public int page;
    public int tabIndex;
    public int categoryId;
    public int totalCount;
    public int likeCount;
    public int favCount;
    public int shareCount;
    public int downloadCount;
    public int worksCount;
    public PraiseAction action;
}
