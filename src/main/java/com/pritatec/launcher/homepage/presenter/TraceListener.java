package com.pritatec.launcher.homepage.presenter;

import com.pritatec.launcher.homepage.bean.TraceItem;
import com.pritatec.launcher.homepage.bean.TraceResponse;

/**
 * The trace screen, as its loader and list reach it.
 */
public interface TraceListener {
    void onDataLoaded(TraceResponse response);

    void showLoadError(TraceResponse response);

    void openWallpaperDetail(TraceItem item);

    /** An entry was taken off the list. */
    void reloadAfterChange(TraceItem item);
}
