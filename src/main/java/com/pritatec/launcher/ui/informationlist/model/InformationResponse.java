package com.pritatec.launcher.ui.informationlist.model;

import com.pritatec.launcher.ui.cardview.Content;

import java.util.List;

/**
 * One loaded batch of a news tab: the tab's index, its contents and time cursors, or the failure
 * message.
 */
public class InformationResponse {
    public int pageIndex;
    public List<Content> contents;
    public long newestTime;
    public long oldestTime;
    public long pageTime;
    public boolean failed;
    public String message;
}
