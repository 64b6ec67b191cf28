/*
 * Copies each download change into every market progress bar whose download is the same task, or
 * the same package before the bar knows its task, then redraws that bar.
 */
package com.pritatec.launcher.activity;

import com.kk.framework.download.DownloadInfo;
import com.kk.framework.download.DownloadListener2;
import com.pritatec.launcher.market.MarketProgressBar;

/**
 * Brings each market download change to the download buttons of the same task or package.
 */
class MarketDownloadListener implements DownloadListener2 {
    final MarketActivity activity;

    MarketDownloadListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadChanged(DownloadInfo info) {
        for (MarketProgressBar bar : activity.progressBars) {
            DownloadInfo barInfo = bar.getDownloadInfo();
            // A bar whose id is still 0 matches by package name; after that it takes the task's
            // id, so later events match it by id.
            if (barInfo != null && (barInfo._id == info._id
                    || (barInfo._id == 0 && info.package_name != null && info.package_name.equals(barInfo.package_name)))) {
                barInfo._id = info._id;
                barInfo.file_path = info.file_path;
                barInfo.state.status = info.state.status;
                barInfo.state.current_bytes = info.state.current_bytes;
                barInfo.state.total_bytes = info.state.total_bytes;
                barInfo.state.progress = info.state.progress;
                // The state fields are copied before the progress and state are redrawn.
                bar.setProgress(info.state.progress);
                bar.updateState();
            }
        }
    }
}
