package com.pritatec.launcher.homepage.bean;

import java.util.List;

/**
 * One page of the user's trace: its entries and their number, or the server's message; responded
 * tells a server answer from a failed request.
 */
public class TraceResponse {
    public List<TraceItem> data;
    public int count;
    public boolean responded;
    public String message;
}
