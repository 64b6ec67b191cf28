package com.pritatec.launcher.market;

/**
 * EventBus event posted when a market download changes state: the state (1 started) and the
 * app's package.
 */
public class DownloadStateEvent {
    public final int state;
    public final String packageName;

    public DownloadStateEvent(int state, String packageName) {
        this.state = state;
        this.packageName = packageName;
    }
}
